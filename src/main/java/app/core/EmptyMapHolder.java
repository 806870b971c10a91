/*
 * Builds one EmptyMapHolder during class initialization and publishes it in the final static field
 * empty, alongside the volatile instance field.
 */
package app.core;

import java.util.Collections;
import java.util.Map;

public final class EmptyMapHolder {


    public static volatile EmptyMapHolder instance;

    static {


        EmptyMapHolder sterowniki = new EmptyMapHolder();
        Map szerokoscKol = Collections.EMPTY_MAP;

        empty = sterowniki;
    }

    public static final EmptyMapHolder empty;
}
