// Parts of src/main/java/app/core/AnimatorUpdateHandler.java that no job of this app reaches (kind 1 is built only by
// CoinCounter, which nothing creates); moved here out of the build. Kept verbatim for reference; not compiled.

// from onAnimationUpdate switch(kind)
            case 1:
                ((CoinCounter) target).textView.setTextColor((Integer) animation.getAnimatedValue());
                return;
