/*
 * Parcelable callback interface that receives a single ResultData through onResult.
 */
package app.core;

import android.os.Parcelable;

public interface ResultListener extends Parcelable {

    void onResult(ResultData resultData);
}
