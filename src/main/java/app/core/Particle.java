package app.core;

/**
 * One floating symbol of PsSymbolsView. alpha is its horizontal place as a fraction of the width;
 * maxAlpha is its opacity.
 */
public final class Particle {
    public int type;
    public float size;
    public float speed;
    public float alpha;
    public float swayAmp;
    public float swayPhase;
    public float angle;
    public float spin;
    public float maxAlpha;
    public float y;
}
