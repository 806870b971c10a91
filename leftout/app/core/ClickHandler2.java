// Parts of src/main/java/app/core/ClickHandler2.java that no job of this app reaches (nothing builds a ClickHandler2
// of a kind other than 0 and 1); moved here out of the build. Kept verbatim for reference; not compiled.
// from onClick switch(kind)
            default:
                CardListAdapter listAdapter = (CardListAdapter) target;
                int itemIndex = position;
                PurchaseCheckerImpl checker = listAdapter.host;
                // Purchase check failures are printed and swallowed, so the tap then has no
                // further effect.
                try {
                    checker.checkPurchase(itemIndex);
                    break;
                } catch (IOException | GeneralSecurityException e) {
                    e.printStackTrace();
                    break;
                }
