/*
 * Builds Typefaces with the android.graphics.fonts API from three sources: font entries opened
 * through a ContentResolver, a resource font set, or a single font resource. Each path collects
 * Font objects into one FontFamily and wraps it with Typeface.CustomFallbackBuilder. The two
 * multi-font paths set the typeface style to the family member closest to the requested bold and
 * italic bits, using styleDistance through findBestFont. A font that fails with an IOException is
 * skipped. Any other exception while building makes the method return null instead of a typeface.
 */
package app.core;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public final class AndroidFontBuilder extends Dispatcher {
    /**
     * Each 100 of weight difference costs 1, and a slant mismatch costs 2. Target 700 upright
     * against 400 italic gives 300/100 + 2 = 5. Integer division means a 50-weight gap costs 0, so
     * 450 and 400 tie.
     */
    public static int styleDistance(FontStyle target, FontStyle candidate) {
        return (Math.abs(target.getWeight() - candidate.getWeight()) / 100)
                + (target.getSlant() == candidate.getSlant() ? 0 : 2);
    }

    public static Font findBestFont(FontFamily family, int style) {
        // Style bit 1 asks for bold (weight 700) and bit 2 for italic, so style 3 targets 700
        // italic. Without bit 1 the target weight is FONT_WEIGHT_NORMAL.
        FontStyle targetStyle = new FontStyle((style & 1) != 0 ? 700 : FontStyle.FONT_WEIGHT_NORMAL,
                (style & 2) != 0 ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT);
        // The family must hold at least one font. The callers here only build families from a
        // builder seeded with a font, so that holds.
        Font best = family.getFont(0);
        int bestDistance = styleDistance(targetStyle, best.getStyle());

        for (int i = 1; i < family.getSize(); ++i) {
            Font font = family.getFont(i);
            int distance = styleDistance(targetStyle, font.getStyle());
            // Strict less-than keeps the earliest font on a tie, so family order breaks ties.
            if (distance < bestDistance) {
                best = font;
                bestDistance = distance;
            }
        }
        return best;
    }

    /**
     * Opens each entry's uri read-only, builds a Font from the descriptor with the entry's weight,
     * slant and TTC index, and adds it to one family. The first successful font seeds the
     * FontFamily.Builder. An IOException from opening or building skips only that entry.
     */
    @Override
    public final Typeface createFromFontInfos(Context context, FontInfo[] fontInfos, int style) {
        ContentResolver resolver = context.getContentResolver();
        try {
            FontFamily.Builder familyBuilder = null;
            FontInfo[] infos = fontInfos;
            int length = fontInfos.length;
            for (int i = 0; i < length; ++i) {
                FontInfo info = infos[i];
                try {
                    ParcelFileDescriptor descriptor = resolver.openFileDescriptor(info.uri, "r", null);
                    // An entry whose descriptor comes back null is skipped and adds nothing to the
                    // family.
                    if (descriptor == null) {
                        if (descriptor == null) {
                            continue;
                        }
                    } else {
                        try {
                            Font font = (new Font.Builder(descriptor)).setWeight(info.weight).setSlant(info.italic ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT).setTtcIndex(info.ttcIndex).build();
                            if (familyBuilder == null) {
                                familyBuilder = new FontFamily.Builder(font);
                            } else {
                                familyBuilder.addFont(font);
                            }
                        } catch (Throwable buildError) {
                            // The descriptor is closed before rethrowing, and a close failure is
                            // attached to the build error as suppressed. An IOException then lands
                            // in the per-entry catch and the loop continues; other exceptions
                            // reach the outer catch and yield null.
                            try {
                                descriptor.close();
                            } catch (Throwable closeError) {
                                buildError.addSuppressed(closeError);
                            }
                            throw buildError;
                        }
                    }
                    // After a successful build the descriptor is closed here, once per opened
                    // entry.
                    descriptor.close();
                } catch (IOException ignored) {
                }
            }

            // When no entry produced a font the builder is still null, so the method returns null
            // rather than an empty family.
            if (familyBuilder != null) {
                FontFamily family = familyBuilder.build();
                return (new Typeface.CustomFallbackBuilder(family)).setStyle(findBestFont(family, style).getStyle()).build();
            } else {
                return null;
            }
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Builds one Font per resource entry with its weight, slant, TTC index and variation settings.
     * The fonts share a family in array order, and an IOException skips just that entry.
     */
    @Override
    public final Typeface createFromResourceFontSet(Context context, ResourceFontSet fontSet,
                                       Resources resources, int style) {
        try {
            FontFamily.Builder builder = null;
            ResourceFontInfo[] fonts = fontSet.fonts;
            int len = fonts.length;

            for (int i = 0; i < len; ++i) {
                ResourceFontInfo fontInfo = fonts[i];
                try {
                    Font font = (new Font.Builder(resources, fontInfo.resourceId)).setWeight(fontInfo.weight).setSlant(fontInfo.italic ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT).setTtcIndex(fontInfo.ttcIndex).setFontVariationSettings(fontInfo.variationSettings).build();
                    if (builder == null) {
                        builder = new FontFamily.Builder(font);
                    } else {
                        builder.addFont(font);
                    }
                } catch (IOException ignored) {
                }
            }

            // With an empty font set, or every entry failing, the builder stays null and the
            // method falls through to null.
            if (builder != null) {
                FontFamily family = builder.build();
                return (new Typeface.CustomFallbackBuilder(family)).setStyle(findBestFont(family, style).getStyle()).build();
            }
        } catch (Exception ignored) {
        }
        return null;
    }


    /**
     * Wraps the single resource font in a one-member family. The typeface style is the font's own
     * style, so no requested style is applied.
     */
    @Override
    public final Typeface createFromResourceId(Context context, Resources resources, int resourceId, String path) {
        try {
            Font font = (new Font.Builder(resources, resourceId)).build();
            FontFamily family = (new FontFamily.Builder(font)).build();
            return (new Typeface.CustomFallbackBuilder(family)).setStyle(font.getStyle()).build();
        } catch (Exception ignored) {
            return null;
        }
    }
}
