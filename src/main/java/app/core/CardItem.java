package app.core;

/**
 * One card of the coin screens: a coin pack of the store (cardType 1), the small free-coins entry
 * (cardType 2), or a free-coins card (cardType 3..8, with its reward in the coin corner).
 */
public final class CardItem {
    public final int cardType;
    // The pack step (1..6) that picks the coin picture; also the pack's id.
    public final int animStep;
    public final int id;
    public final String title;
    public final String priceText;
    public final String secondaryText;
    public final String defaultText;
    public String subtitle;
    public final boolean small;
    public boolean large;
    public final boolean showCoin;
    public String badge;
    public int percent;
    public int specialPercent;
    public String timer;
    public Object timerRef;
    public String saleLabel;
    public String coinCorner;
    public String stateText;
    public int stateCode = 1;
    public String stateDetail;
    public boolean stateFlag = true;

    public CardItem(int cardType, int animStep, String title, String priceText, String secondaryText, String defaultText, String subtitle, boolean showCoin) {
        this.cardType = cardType;
        this.animStep = animStep;
        this.id = animStep;
        this.title = title;
        this.priceText = priceText;
        this.secondaryText = secondaryText;
        this.defaultText = defaultText;
        this.subtitle = subtitle;
        this.small = cardType == 2;
        this.showCoin = showCoin;
    }

    // A free-coins card: its reward text is drawn in the coin corner.
    public static CardItem create(int cardType, String title, String coinCorner, String defaultText) {
        CardItem item = new CardItem(cardType, 1, title, "", "", defaultText, null, false);
        item.coinCorner = coinCorner;
        return item;
    }

    // A coin pack of the store.
    public static CardItem create(int id, int coins) {
        return new CardItem(1, id, null, String.valueOf(coins), "سکه", "خرید", null, true);
    }
}
