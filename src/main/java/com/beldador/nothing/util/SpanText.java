/*
 * Builds styled text one segment at a time with a fluent Builder. Setters record styles for the
 * current segment only. append and build pass that segment through applySpans, which appends the
 * text to the shared result, attaches a span for each recorded style over the new range, and
 * resets those styles. The intended order is of(text), setters, append(next), setters, and finally
 * build(). Image spans made from a Bitmap, Uri or resource id use MyApplication.instance2 as their
 * context.
 */
package com.beldador.nothing.util;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.BulletSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.MaskFilterSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import com.beldador.nothing.application.MyApplication;

public class SpanText {

    /**
     * Throwing here blocks instantiation even through reflection; callers use the static of()
     * factory instead.
     */
    private SpanText() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * The given text becomes the first segment; nothing is added to the result until append or
     * build runs.
     */
    public static Builder of(@NonNull CharSequence text) {
        return new Builder(text);
    }

    //核心代码，builder，链式调用
    public static class Builder {
        private CharSequence text;
        private int spanFlags;
        /**
         * Marker shared by the three color fields: a color equal to it counts as unset, so passing
         * this exact value to a color setter adds no span.
         */
        private int defaultColor = 0x12000000;
        @ColorInt
        private int foregroundColor;
        @ColorInt
        private int backgroundColor;
        @ColorInt
        private int quoteColor;
        /**
         * Used as LeadingMarginSpan.Standard(first, rest): the indent of a paragraph's first line
         * and of its following lines.
         */
        private int leadingFirst;
        private int leadingRest;
        private boolean hasLeadingMargin;
        private int bulletGap;
        private int bulletColor;
        private boolean hasBullet;

        /**
         * relativeSize and scaleX use -1 to mean unset, so setting exactly -1 adds no span.
         */
        private float relativeSize;
        private float scaleX;
        private boolean hasStrikethrough;
        private boolean hasUnderline;
        private boolean hasSuperscript;
        private boolean hasSubscript;
        private boolean hasBold;
        private boolean hasItalic;
        private boolean hasBoldItalic;
        private String typeface;
        private Layout.Alignment alignment;
        private boolean hasBitmap;
        private Bitmap bitmap;
        private boolean hasDrawable;
        private Drawable drawable;
        private boolean hasUri;
        private Uri uri;
        private boolean hasResId;
        @DrawableRes
        private int resId;
        private ClickableSpan clickSpan;
        private String url;
        private float blurRadius;
        private BlurMaskFilter.Blur blurStyle;
        private boolean hasBlur;
        private SpannableStringBuilder result;

        private Builder(@NonNull CharSequence text) {
            this.text = text;
            // Exclusive-exclusive keeps text typed at either edge of a segment out of its spans;
            // applySpans restores this value after every segment.
            spanFlags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
            foregroundColor = defaultColor;
            backgroundColor = defaultColor;
            quoteColor = defaultColor;
            relativeSize = -1;
            scaleX = -1;
            result = new SpannableStringBuilder();
        }

        /**
         * Applies only to the current segment, because applySpans resets it; quote and bullet
         * spans ignore it and always use 0.
         */
        public Builder setSpanFlags(int spanFlags) {
            this.spanFlags = spanFlags;
            return this;
        }

        public Builder setForegroundColor(@ColorInt int foregroundColor) {
            this.foregroundColor = foregroundColor;
            return this;
        }

        public Builder setBackgroundColor(@ColorInt int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setQuoteColor(@ColorInt int quoteColor) {
            this.quoteColor = quoteColor;
            return this;
        }

        public Builder setLeadingMargin(int first, int rest) {
            this.leadingFirst = first;
            this.leadingRest = rest;
            this.hasLeadingMargin = true;
            return this;
        }

        /**
         * gap is the space between the bullet and the text, and color is the bullet's color.
         */
        public Builder setBullet(int gap, int color) {
            this.bulletGap = gap;
            this.bulletColor = color;
            hasBullet = true;
            return this;
        }

        /**
         * Multiplies the text size of the segment; for example, 1.5f makes it half as large again.
         */
        public Builder setRelativeSize(float relativeSize) {
            this.relativeSize = relativeSize;
            return this;
        }

        public Builder setScaleX(float scaleX) {
            this.scaleX = scaleX;
            return this;
        }

        public Builder strikethrough() {
            this.hasStrikethrough = true;
            return this;
        }

        public Builder underline() {
            this.hasUnderline = true;
            return this;
        }

        public Builder superscript() {
            this.hasSuperscript = true;
            return this;
        }

        public Builder subscript() {
            this.hasSubscript = true;
            return this;
        }

        public Builder bold() {
            this.hasBold = true;
            return this;
        }

        public Builder italic() {
            this.hasItalic = true;
            return this;
        }

        /**
         * Independent of bold() and italic(); each flag that is set adds its own StyleSpan.
         */
        public Builder boldItalic() {
            this.hasBoldItalic = true;
            return this;
        }

        /**
         * A font family name passed to TypefaceSpan, such as "monospace"; null means no typeface
         * span.
         */
        public Builder setTypeface(@Nullable String typeface) {
            this.typeface = typeface;
            return this;
        }

        public Builder setAlignment(@Nullable Layout.Alignment alignment) {
            this.alignment = alignment;
            return this;
        }

        /**
         * ImageSpan draws the image in place of the segment's characters.
         */
        public Builder setImage(@NonNull Bitmap bitmap) {
            this.bitmap = bitmap;
            hasBitmap = true;
            return this;
        }

        /**
         * ImageSpan draws a Drawable at its bounds, so the bounds need to be set before build.
         */
        public Builder setImage(@NonNull Drawable drawable) {
            this.drawable = drawable;
            hasDrawable = true;
            return this;
        }

        public Builder setImage(@NonNull Uri uri) {
            this.uri = uri;
            hasUri = true;
            return this;
        }

        public Builder setImageResource(@DrawableRes int resourceId) {
            this.resId = resourceId;
            this.hasResId = true;
            return this;
        }

        /**
         * The span is attached as given; it only receives taps when the TextView uses
         * LinkMovementMethod.
         */
        public Builder setClickSpan(@NonNull ClickableSpan clickSpan) {
            this.clickSpan = clickSpan;
            return this;
        }

        public Builder setUrl(@NonNull String url) {
            this.url = url;
            return this;
        }

        public Builder setBlur(float radius, BlurMaskFilter.Blur style) {
            this.blurRadius = radius;
            this.blurStyle = style;
            hasBlur = true;
            return this;
        }

        /**
         * Flushes the current segment with its pending styles, then makes text the new segment;
         * styles set after this call apply only to the new text.
         */
        public Builder append(@NonNull CharSequence text) {

            applySpans();

            this.text = text;

            return this;

        }

        /**
         * Flushes the last pending segment and returns the builder that holds every appended
         * segment.
         */
        public SpannableStringBuilder build() {

            applySpans();

            return result;

        }

        private void applySpans() {
            // start and end bracket exactly the newly appended text. Example: of("Hi
            // ").bold().append("there") makes the bold span cover 0..3, and "there" then occupies
            // 3..8.
            int start = result.length();
            result.append(text);
            int end = result.length();
            if (foregroundColor != defaultColor) {
                result.setSpan(new ForegroundColorSpan(foregroundColor), start, end, spanFlags);
                foregroundColor = defaultColor;
            }
            if (backgroundColor != defaultColor) {
                result.setSpan(new BackgroundColorSpan(backgroundColor), start, end, spanFlags);
                backgroundColor = defaultColor;
            }
            if (hasLeadingMargin) {
                result.setSpan(new LeadingMarginSpan.Standard(leadingFirst, leadingRest),
                        start, end, spanFlags);
                hasLeadingMargin = false;
            }
            if (quoteColor != defaultColor) {
                // Quote and bullet spans are set with flags 0, not spanFlags.
                result.setSpan(new QuoteSpan(quoteColor), start, end, 0);
                quoteColor = defaultColor;
            }
            if (hasBullet) {
                result.setSpan(new BulletSpan(bulletGap, bulletColor), start, end, 0);
                hasBullet = false;
            }
            if (relativeSize != -1) {
                result.setSpan(new RelativeSizeSpan(relativeSize), start, end, spanFlags);
                relativeSize = -1;
            }
            if (scaleX != -1) {
                result.setSpan(new ScaleXSpan(scaleX), start, end, spanFlags);
                scaleX = -1;
            }
            if (hasStrikethrough) {
                result.setSpan(new StrikethroughSpan(), start, end, spanFlags);
                hasStrikethrough = false;
            }
            if (hasUnderline) {
                result.setSpan(new UnderlineSpan(), start, end, spanFlags);
                hasUnderline = false;
            }
            if (hasSuperscript) {
                result.setSpan(new SuperscriptSpan(), start, end, spanFlags);
                hasSuperscript = false;
            }
            if (hasSubscript) {
                result.setSpan(new SubscriptSpan(), start, end, spanFlags);
                hasSubscript = false;
            }
            if (hasBold) {
                result.setSpan(new StyleSpan(Typeface.BOLD), start, end, spanFlags);
                hasBold = false;
            }
            if (hasItalic) {
                result.setSpan(new StyleSpan(Typeface.ITALIC), start, end, spanFlags);
                hasItalic = false;
            }
            if (hasBoldItalic) {
                result.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, end, spanFlags);
                hasBoldItalic = false;
            }
            if (typeface != null) {
                result.setSpan(new TypefaceSpan(typeface), start, end, spanFlags);
                typeface = null;
            }
            if (alignment != null) {
                result.setSpan(new AlignmentSpan.Standard(alignment), start, end, spanFlags);
                alignment = null;
            }
            // Only one image span is set per segment; bitmap wins over drawable, then uri, then
            // the resource id.
            if (hasBitmap || hasDrawable || hasUri || hasResId) {
                if (hasBitmap) {
                    result.setSpan(new ImageSpan(MyApplication.instance2, bitmap), start, end, spanFlags);
                    bitmap = null;
                    hasBitmap = false;
                } else if (hasDrawable) {
                    result.setSpan(new ImageSpan(drawable), start, end, spanFlags);
                    drawable = null;
                    hasDrawable = false;
                } else if (hasUri) {
                    result.setSpan(new ImageSpan(MyApplication.instance2, uri), start, end, spanFlags);
                    uri = null;
                    hasUri = false;
                } else {
                    result.setSpan(new ImageSpan(MyApplication.instance2, resId), start, end, spanFlags);
                    resId = 0;
                    hasResId = false;
                }
            }
            if (clickSpan != null) {
                result.setSpan(clickSpan, start, end, spanFlags);
                clickSpan = null;
            }
            if (url != null) {
                result.setSpan(new URLSpan(url), start, end, spanFlags);
                url = null;
            }
            if (hasBlur) {
                result.setSpan(new MaskFilterSpan(new BlurMaskFilter(blurRadius, blurStyle)), start, end, spanFlags);
                hasBlur = false;
            }
            // Restores the default so a flag value set with setSpanFlags affects one segment only.
            spanFlags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        }

    }
}
