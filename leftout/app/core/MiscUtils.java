// Parts of src/main/java/app/core/MiscUtils.java that no job of this app reaches (library code merged into the class by
// the decompiler); moved here out of the build. Kept verbatim for reference; not compiled.

    public static void requireNonZero(int value) {
        // Zero stands for a null reference here: a zero argument throws a NullPointerException
        // with the message "null reference", and any other value returns with no effect.
        if(value == 0) {
            throw new NullPointerException("null reference");
        }
    }

    public static void throwIfNonNull(Object obj) {
        // The check is inverted from a null check: only null passes, and any non-null argument
        // throws a ClassCastException.
        if(obj != null) {
            throw new ClassCastException();
        }
    }

    public static StringBuilder buildWithInt(String prefix, int value, String suffix) {
        // Returns the builder itself rather than a String, so the caller can keep appending; for
        // example ("a", 5, "b") gives a builder that holds "a5b".
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    public static void requireNonZeroSilent(int value) {
        if(value == 0) {
            // The zero check matches requireNonZero, but this exception has no message, and its
            // stack trace goes through Preconditions.sanitizeStackTrace with the Preconditions
            // class name before the throw.
            NullPointerException throwable = new NullPointerException();

            String className = Preconditions.class.getName();
            Preconditions.sanitizeStackTrace(throwable, className);
            throw throwable;
        }
    }

    public static int hashCombine(int value, int first, int second, int third) {
        // The sum uses plain int arithmetic, so large values wrap on overflow, and the order of
        // first, second and third makes no difference.
        return HashSupport.hash(value) + first + second + third;
    }

    public static void throwIfParameterNull(String parameterName, int value) {
        if(value == 0) {
            // The two loops below assume that some frame on the stack belongs to Preconditions; if
            // none does, the first loop indexes past the end of stackTrace and an
            // ArrayIndexOutOfBoundsException is thrown in place of the NullPointerException.
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            Class<?> preconditionsClass = Preconditions.class;
            String preconditionsClassName = preconditionsClass.getName();
            int callerIndex = 0;

            // Skip frames until we reach the Preconditions class frame
            while (true) {
                String currentClassName = stackTrace[callerIndex].getClassName();
                if (currentClassName.equals(preconditionsClassName)) {
                    break;
                }
                callerIndex++;
            }

            // Skip all consecutive frames that belong to Preconditions
            while (true) {
                String currentClassName = stackTrace[callerIndex].getClassName();
                if (!currentClassName.equals(preconditionsClassName)) {
                    break;
                }
                callerIndex++;
            }

            // After the loops, callerIndex points to the first frame below the run of
            // Preconditions frames, which is the method that received the null parameter.
            StackTraceElement callerFrame = stackTrace[callerIndex];
            String className = callerFrame.getClassName();
            String methodName = callerFrame.getMethodName();

            // For example, parameter "view" reported from Foo.bar gives "Parameter specified as
            // non-null is null: method Foo.bar, parameter view".
            String message = "Parameter specified as non-null is null: method " + className + "." + methodName + ", parameter " + parameterName;
            NullPointerException exception = new NullPointerException(message);
            String fullClassName = preconditionsClass.getName();
            Preconditions.sanitizeStackTrace(exception, fullClassName);
            throw exception;
        }
    }

    public static void writeMapEntry(Map map, String key, com.adivery.sdk.f4 writer, String pathPart, com.adivery.sdk.a3 adapter) throws IOException {
        // A missing key and a key mapped to null both pass null to the adapter; pathPart is always
        // written before the value.
        Object value = map.get(key);
        writer.a(pathPart);
        writer.a(adapter, value);
    }

    public static final void applyVisibilityState(View view, int operation) {
        ViewGroup parent;
        // Ordinal 0 detaches the view from its parent, 1 sets VISIBLE (0), 2 sets GONE (8) and 3
        // sets INVISIBLE (4); any other ordinal leaves the view unchanged. The toString calls
        // under Log.isLoggable build strings that are then discarded.
        int op = MethodIndex.ordinalOf(operation);
        if(op == 0) {
            parent = (ViewGroup) view.getParent();
            // Under ordinal 0, a view that has no parent is left as it is.
            if (parent != null) {
                if (Log.isLoggable("FragmentManager", 2)) {
                    view.toString();
                    parent.toString();
                }
                parent.removeView(view);
            }
        } else if (op != 1) {
            if (op != 2) {
                if (op == 3) {
                    if (Log.isLoggable("FragmentManager", 2)) {
                        Objects.toString(view);
                    }
                    view.setVisibility(4);
                }
            } else {
                if (Log.isLoggable("FragmentManager", 2)) {
                    Objects.toString(view);
                }
                view.setVisibility(8);
            }
        } else {
            if (Log.isLoggable("FragmentManager", 2)) {
                Objects.toString(view);
            }
            view.setVisibility(0);
        }
    }

    public static String concatLong(String prefix, long value) {
        // For example, ("id", 7L) returns "id7".
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String concatStrings(String first, String second) {
        return new StringBuilder(first).append(second).toString();
    }

    public static String buildWithTwoInts(int first, int second, String prefix, String separator) {
        // The prefix comes first, then first, the separator and second; for example (3, 4, "size
        // ", "x") returns "size 3x4".
        return new StringBuilder(prefix).append(first).append(separator).append(second).toString();
    }

    public static int hashMix(String text, int seed, int multiplier) {
        // Worked example: hashMix("a", 1, 31) uses "a".hashCode() = 97, so the result is (97 + 1)
        // * 31 = 3038. Larger inputs wrap on int overflow.
        int hash = text.hashCode();
        return (hash + seed) * multiplier;
    }

    public static int scaleWithOffset(int value, int numerator, int denominator, int offset) {
        // Multiplication runs before division, so truncation happens only once; for example (7, 3,
        // 2, 1) gives 21 / 2 = 10, plus 1, which is 11.
        return value * numerator / denominator + offset;
    }

    public static String appendLongAndString(StringBuilder builder, long value, String suffix) {
        // The caller's builder is modified, and the returned string holds everything the builder
        // already contained, not only the two appended parts.
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static boolean isNameOrEnd(int state) {
        // States 1 to 3 return false and states 4 and 5 return true. Any other value reaches throw
        // null, which throws a NullPointerException.
        switch(state) {
            case 1:
            case 2:
            case 3:
                return false;
            case 4:
            case 5:
                return true;
            default:
                throw null;
        }
    }

    public static final boolean isTerminalState(int state) {
        // Only the states 3, 4 and 6 count as terminal; every other value, including 5, returns
        // false.
        return state == 3 || state == 4 || state == 6;
    }

    public static String tokenTypeName(int token) {
        // Maps token codes 1 to 10 to their names. An out-of-range code returns the four-letter
        // string "null", not a null reference.
        switch(token) {
            case 1:
                return "BEGIN_ARRAY";
            case 2:
                return "END_ARRAY";
            case 3:
                return "BEGIN_OBJECT";
            case 4:
                return "END_OBJECT";
            case 5:
                return "NAME";
            case 6:
                return "STRING";
            case 7:
                return "NUMBER";
            case 8:
                return "BOOLEAN";
            case 9:
                return "NULL";
            case 10:
                return "END_DOCUMENT";
            default:
                return "null";
        }
    }

    public static void putTwoEntries(int firstValue, HashMap map, String firstKey, int secondValue, String secondKey) {
        // Both values are boxed before they are stored. If the two keys are equal, the second put
        // replaces the first, so the map keeps secondValue.
        map.put(firstKey, Integer.valueOf(firstValue));
        map.put(secondKey, Integer.valueOf(secondValue));
    }

    public static String tokenTypeLabel(int token) {
        // Gives the same code-to-name mapping as tokenTypeName, including the string "null" for
        // unknown codes.
        switch(token) {
            case 1:
                return "BEGIN_ARRAY";
            case 2:
                return "END_ARRAY";
            case 3:
                return "BEGIN_OBJECT";
            case 4:
                return "END_OBJECT";
            case 5:
                return "NAME";
            case 6:
                return "STRING";
            case 7:
                return "NUMBER";
            case 8:
                return "BOOLEAN";
            case 9:
                return "NULL";
            case 10:
                return "END_DOCUMENT";
            default:
                return "null";
        }
    }

    public static int getVisibilityState(View v) {
        // A view that is VISIBLE but has alpha 0 is reported as 4, the same as INVISIBLE.
        // Otherwise VISIBLE gives 2, INVISIBLE gives 4 and GONE gives 3, and any other visibility
        // throws an exception.
        if(v.getAlpha() == 0.0F && v.getVisibility() == 0) {
            return 4;
        } else {
            int visibility = v.getVisibility();
            if(visibility != 0) {
                if(visibility != 4) {
                    if(visibility != 8) {
                        throw new IllegalArgumentException("Unknown visibility " + visibility);
                    } else {
                        return 3;
                    }
                } else {
                    return 4;
                }
            } else {
                return 2;
            }
        }
    }

    public static int visibilityToState(int visibility) {
        // Uses the same mapping as getVisibilityState without the alpha check: 0 gives 2, 4 gives
        // 4, 8 gives 3, and any other raw value throws an IllegalArgumentException.
        if(visibility != 0) {
            if(visibility != 4) {
                if(visibility != 8) {
                    throw new IllegalArgumentException("Unknown visibility " + visibility);
                } else {
                    return 3;
                }
            } else {
                return 4;
            }
        } else {
            return 2;
        }
    }
