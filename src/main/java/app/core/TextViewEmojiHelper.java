/*
 * Wraps a TextView in a TextViewEmojiDelegate and forwards transformation, input-filter, all-caps
 * and enabled-state calls to it only while EmojiSupport.instance is non-null. Otherwise inputs are
 * returned unchanged and enabled-state calls are ignored.
 */
package app.core;

import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.widget.TextView;

public final class TextViewEmojiHelper extends AppUtils3 {
    public final TextViewEmojiDelegate emojiHelper;
    public TextViewEmojiHelper(TextView textView) {
        this.emojiHelper = new TextViewEmojiDelegate(textView);
    }

    @Override
    public final TransformationMethod applyTransformation(TransformationMethod transformationMethod) {
        // The support check is repeated on every call and never cached, so behaviour switches as
        // soon as the instance is set.
        if ((EmojiSupport.instance != null ? 1 : 0) == 0) {
            return transformationMethod;
        }
        return this.emojiHelper.applyTransformation(transformationMethod);
    }

    @Override
    public final boolean isAllCapsEnabled() {
        return this.emojiHelper.allCapsEnabled;
    }

    @Override
    public final void setAllCaps(boolean z) {
        if ((EmojiSupport.instance != null ? 1 : 0) == 0) {
            // Without support, the flag is still stored on the delegate, so isAllCapsEnabled,
            // which reads that field directly, reports the value just set.
            this.emojiHelper.allCapsEnabled = z;
        } else {
            this.emojiHelper.setAllCaps(z);
        }
    }

    @Override
    public final void setEnabledState(boolean z) {
        if ((EmojiSupport.instance != null ? 1 : 0) == 0) {
            return;
        }
        this.emojiHelper.setEnabledState(z);
    }

    @Override
    public final InputFilter[] applyInputFilters(InputFilter[] inputFilterArr) {
        if ((EmojiSupport.instance != null ? 1 : 0) == 0) {
            return inputFilterArr;
        }
        return this.emojiHelper.applyInputFilters(inputFilterArr);
    }
}
