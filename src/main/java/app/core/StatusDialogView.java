/*
 * Builds the body of a status dialog. The constructor uses the status code to pick an icon mode, a
 * title and subtitle, an optional numbered steps box and a button row. It stacks them in one
 * centred column and wires each button to a dismiss or option listener on the given dialog. onDraw
 * then paints the card behind that column: a shadowed dark rounded panel, a vertical gradient, an
 * accent glow centred on the icon and two outlines. Each frame reuses the shared paint, bounds and
 * clipPath fields. Step rows are collected in animatedViews and start fully transparent, and
 * onDetachedFromWindow cancels their animations and the icon's animator.
 */
package app.core;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public final class StatusDialogView extends FrameLayout {

	/**
	 * Shared by every onDraw pass. onDraw changes its style, shader, stroke width and shadow, so
	 * each drawing step sets what it needs before drawing.
	 */
	public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final RectF bounds = new RectF();
	public final Path clipPath = new Path();
	public final LoadingSpinnerView iconView;
	/**
	 * Holds only the step rows. The constructor sets them to alpha 0 at its end, and detaching
	 * cancels their animations.
	 */
	public final ArrayList<View> animatedViews = new ArrayList<>();
	public final int accentColor;

	/**
	 * cornerRadius, padding, topPadding and iconSize are converted to pixels once here and read
	 * again in onDraw, so the painted card lines up with the laid-out column.
	 */
	public final float cornerRadius;
	public final int padding;
	public final int topPadding;
	public final int iconSize;

	public StatusDialogView(Context context, Dialog dialog, int status, String gameName,
	                 Typeface typeface, int accentColor,
	                 String customTitle, String customMessage,
	                 ButtonSpec[] block1Buttons) {
		super(context);
		this.accentColor = accentColor;
		// FrameLayout skips onDraw by default, so without this the card would never be painted.
		setWillNotDraw(false);
		// Shadows drawn by setShadowLayer on shapes in onDraw need software rendering on many API
		// levels, so the whole view uses a software layer.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		// Right-to-left direction puts each step's number badge on the right, and the start
		// margins below then apply on that side.
		setLayoutDirection(LAYOUT_DIRECTION_RTL);

		// ORing in 0xFF000000 forces the blended colour opaque whatever alpha blend returns. This
		// colour is used for the step numbers and the highlighted words.
		int softAccent = ColorUtils.blend(accentColor, 0.45F, 0xFFFFFFFF) | 0xFF000000;

		padding = AppUtils.dpToPx(14F, context);
		cornerRadius = AppUtils.dpToPx(26F, context);
		topPadding = AppUtils.dpToPx(22F, context);
		iconSize = AppUtils.dpToPx(88F, context);

		// The extra 2dp of bottom padding matches the 2dp that onDraw trims off the card's bottom
		// edge.
		setPadding(padding, padding, padding, padding + AppUtils.dpToPx(2F, context));

		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		int prefWidth = AppUtils.dpToPx(330F, context);
		int maxWidth = screenWidth - AppUtils.dpToPx(40F, context);
		// The dialog prefers 330dp but shrinks on narrow screens to leave 20dp in total beside it.
		int dialogWidth = Math.min(prefWidth, maxWidth);
		int contentPadding = AppUtils.dpToPx(20F, context);
		int minContentWidth = AppUtils.dpToPx(160F, context);
		int internalWidth = dialogWidth - padding * 2;
		// Text width never drops below 160dp. Worked case at 3 px per dp on a 1080 px screen: the
		// preferred width is 990 and the limit is 1080 - 120 = 960, so dialogWidth is 960.
		// internalWidth is then 960 - 84 = 876, and maxTextWidth is max(480, 876 - 120) = 756.
		int maxTextWidth = Math.max(minContentWidth, internalWidth - contentPadding * 2);
		setMinimumWidth(dialogWidth);

		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		column.setGravity(Gravity.CENTER_HORIZONTAL);
		column.setPadding(contentPadding, topPadding, contentPadding, AppUtils.dpToPx(18F, context));
		column.setMinimumWidth(internalWidth);

		// isFirstInstall only feeds the icon mode. isNeedDownload gates the steps box, and
		// showPath lets statuses 1 and 2 append a path taken from customMessage.
		boolean isFirstInstall = (status == 3 || status == 4 || status == 5);
		boolean isNeedDownload = (status == 3 || status == 4);
		boolean showPath = (status == 1 || status == 2);

		int iconMode;
		// Status 6 gives icon mode 2 and status 7 gives 3. Statuses 3 to 5 give 1, and any other
		// code, unknown ones included, gives 0.
		if (status == 6) iconMode = 2;
		else if (status == 7) iconMode = 3;
		else iconMode = isFirstInstall ? 1 : 0;
		iconView = new LoadingSpinnerView(context, iconMode, accentColor);
		column.addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));

		String title;
		String subtitle;
		// hasName chooses between a sentence that quotes gameName and a generic sentence without
		// it.
		boolean hasName = (gameName != null && !gameName.isEmpty());

		// The text follows HashBuilder.statusType(status), not the raw status. Any result not
		// listed falls to the default branch, so every path assigns both title and subtitle.
		switch (HashBuilder.statusType(status)) {
			case 1 -> {
				title = "دانلود و استخراج کامل شد";
				subtitle = hasName
						? HashBuilder.joinWithName("فایل‌های «", gameName,
							"» با موفقیت دانلود و استخراج شدند.")
						: "فایل‌ها با موفقیت دانلود و استخراج شدند.";
			}
			case 3 -> {
				title = "درایور قبلاً دانلود شده است";
				subtitle = hasName
						? HashBuilder.joinWithName("درایور گرافیک «", gameName,
							"» روی گوشی شما دانلود شده و آماده نصب است."
							+ " برای نصب این مراحل را انجام دهید:")
						: "درایور گرافیک روی گوشی شما دانلود شده و آماده نصب است."
							+ " برای نصب این مراحل را انجام دهید:";
			}
			case 4 -> {
				title = "این فایل قبلاً دانلود شده است";
				subtitle = hasName
						? HashBuilder.joinWithName("فایل «", gameName,
							"» از قبل روی گوشی شما دانلود شده است."
							+ " اگر فایل خراب است یا می‌خواهید دوباره دانلود کنید،"
							+ " «دانلود مجدد» را بزنید.")
						: "این فایل از قبل روی گوشی شما دانلود شده است."
							+ " اگر فایل خراب است یا می‌خواهید دوباره دانلود کنید،"
							+ " «دانلود مجدد» را بزنید.";
			}
			case 2 -> {
				title = "این بازی قبلاً نصب شده است";
				subtitle = "دیتای این بازی قبلاً دانلود و نصب شده است."
						+ " اگر می‌خواهید دوباره دانلود کنید، ابتدا آن را حذف کنید:";
			}
			// Types 6 and 5 show caller-supplied text. When customTitle is null a fixed title is
			// used, and when customMessage is null the subtitle is empty.
			case 6 -> {
				title = customTitle != null ? customTitle : "توجه";
				subtitle = customMessage != null ? customMessage : "";
			}
			case 5 -> {
				title = customTitle != null ? customTitle : "خطا";
				subtitle = customMessage != null ? customMessage : "";
			}
			default -> {
				title = "دانلود کامل شد";
				subtitle = hasName
						? HashBuilder.joinWithName("دانلود «", gameName,
							"» با موفقیت به پایان رسید.")
						: "دانلود با موفقیت به پایان رسید.";
			}
		}

		// A null, blank or whitespace-only customMessage adds nothing. Otherwise the trimmed value
		// is appended after a blank line and a label line.
		if (showPath && customMessage != null && !customMessage.trim().isEmpty())
			subtitle = subtitle + "\n\nمسیر ذخیره:\n" + customMessage.trim();

		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		titleView.setGravity(Gravity.CENTER);
		// The max width makes long titles wrap inside the card instead of stretching the
		// WRAP_CONTENT column.
		titleView.setMaxWidth(maxTextWidth);
		if (typeface != null) titleView.setTypeface(typeface, Typeface.BOLD);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.topMargin = AppUtils.dpToPx(12F, context);
		column.addView(titleView, titleParams);

		TextView subtitleView = new TextView(context);
		subtitleView.setText(subtitle);
		// Alpha 0xCC renders the subtitle at about 80% white, a step below the fully white title.
		subtitleView.setTextColor(0xCCFFFFFF);
		subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.5F);
		subtitleView.setGravity(Gravity.CENTER);
		subtitleView.setMaxWidth(maxTextWidth);
		subtitleView.setLineSpacing(0, 1.25F);
		if (typeface != null) subtitleView.setTypeface(typeface);
		LinearLayout.LayoutParams subParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		subParams.topMargin = AppUtils.dpToPx(8F, context);
		column.addView(subtitleView, subParams);

		// Only statuses 3 and 4 get the numbered box. Status 4 gets four steps and status 3 gets
		// three.
		if (isNeedDownload) {
			LinearLayout stepsBox = new LinearLayout(context);
			stepsBox.setOrientation(LinearLayout.VERTICAL);
			stepsBox.setPadding(
					AppUtils.dpToPx(12F, context), AppUtils.dpToPx(10F, context),
					AppUtils.dpToPx(12F, context), AppUtils.dpToPx(10F, context));

			GradientDrawable boxBg = new GradientDrawable();
			boxBg.setCornerRadius(AppUtils.dpToPx(16F, context));
			boxBg.setColor(0x0FFFFFFF);
			boxBg.setStroke(Math.max(1, AppUtils.dpToPx(1F, context)), 0x22FFFFFF);
			stepsBox.setBackground(boxBg);

			String[] stepLines;
			String[][] boldFragments;
			// stepLines and boldFragments are parallel arrays: boldFragments[i] lists the
			// substrings of stepLines[i] to recolour.
			if (status == 4) {
				stepLines = new String[]{
						"وارد «تنظیمات گرافیک در پلاگین» شوید",
						"گزینه‌ی «درایور GPU» را بزنید",
						"روی «نصب درایور» بزنید و درایور را از لیست انتخاب کنید",
						"بک‌اند را روی «Vulkan» بگذارید و یک بار برنامه رو ببندید مجدد اجرا کنید",
				};
				boldFragments = new String[][]{
						{"تنظیمات گرافیک"}, {"درایور GPU"}, {"نصب درایور"}, {"Vulkan"},
				};
			} else {
				stepLines = new String[]{
						"وارد «منوی پلاگین» شوید",
						"روی «عکس یا نام بازی» نگه دارید",
						"گزینه‌ی «حذف بازی» را انتخاب کنید",
				};
				boldFragments = new String[][]{
						{"منوی پلاگین"}, {"عکس یا نام بازی"}, {"حذف بازی"},
				};
			}
			// Four labels cover the longest list, so numberLabels[i] stays in range. Adding a
			// fifth step needs a fifth label.
			String[] numberLabels = {"۱", "۲", "۳", "۴"};

			for (int i = 0; i < stepLines.length; i++) {
				LinearLayout row = new LinearLayout(context);
				row.setOrientation(LinearLayout.HORIZONTAL);
				row.setGravity(Gravity.CENTER_VERTICAL);

				TextView bullet = new TextView(context);
				bullet.setText(numberLabels[i]);
				bullet.setGravity(Gravity.CENTER);
				bullet.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				bullet.setTextColor(softAccent);
				if (typeface != null) bullet.setTypeface(typeface, Typeface.BOLD);
				GradientDrawable dot = new GradientDrawable();
				dot.setShape(GradientDrawable.OVAL);
				// This keeps the accent's RGB and replaces its alpha: 0x33 (about 20%) for the
				// badge fill and 0x88 (about 53%) for its ring.
				dot.setColor((accentColor & 0x00FFFFFF) | 0x33000000);
				dot.setStroke(Math.max(1, AppUtils.dpToPx(1F, context)),
						(accentColor & 0x00FFFFFF) | 0x88000000);
				bullet.setBackground(dot);
				row.addView(bullet,
						new LinearLayout.LayoutParams(AppUtils.dpToPx(24F, context),
								AppUtils.dpToPx(24F, context)));

				TextView line = new TextView(context);
				String lineText = stepLines[i];
				SpannableString spanned = new SpannableString(lineText);
				for (String fragment : boldFragments[i]) {
					// Only the first occurrence of a fragment is coloured, and a fragment missing
					// from the line is skipped.
					int idx = lineText.indexOf(fragment);
					if (idx >= 0) {
						spanned.setSpan(new ForegroundColorSpan(softAccent), idx,
								idx + fragment.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
				line.setText(spanned);
				line.setTextColor(0xE6FFFFFF);
				line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				line.setGravity(Gravity.START);
				if (typeface != null) line.setTypeface(typeface);
				LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
						0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
				lineParams.setMarginStart(AppUtils.dpToPx(10F, context));
				row.addView(line, lineParams);

				LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				// The first row gets no top margin, so the box's own padding sets that gap.
				if (i > 0) rowParams.topMargin = AppUtils.dpToPx(9F, context);
				stepsBox.addView(row, rowParams);
				animatedViews.add(row);
			}

			LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			boxParams.topMargin = AppUtils.dpToPx(14F, context);
			column.addView(stepsBox, boxParams);
		}

		LinearLayout buttonsRow = new LinearLayout(context);
		buttonsRow.setOrientation(LinearLayout.HORIZONTAL);

		// Custom buttons apply only to statuses 6 and 7 with a non-empty array. Every other case,
		// including 6 or 7 with a null or empty array, gets a single acknowledge button that
		// dismisses the dialog.
		boolean useCustomBtns = (status == 6 || status == 7)
				&& block1Buttons != null && block1Buttons.length > 0;

		if (useCustomBtns) {
			int btnCount = block1Buttons.length;
			// With three or more buttons sharing the width, text shrinks to 13.5sp. Ghost buttons
			// go a further 0.5sp smaller, so 15 becomes 14.5.
			float btnTextSize = (btnCount >= 3) ? 13.5F : 15F;
			for (int i = 0; i < btnCount; i++) {
				ButtonSpec spec = block1Buttons[i];
				int kind = spec.kind;
				String label = (String) spec.label;
				View btn;
				// kind 0 makes a filled accent button. Any other kind makes a ghost button, with a
				// reddish text colour for kind 2 and translucent white for the rest.
				if (kind == 0) {
					btn = createRippleButton(context, label, typeface, accentColor, btnTextSize);
				} else {
					int textColor = kind == 2 ? 0xFFFF8A94 : 0xCCFFFFFF;
					btn = createGhostButton(context, label, typeface, textColor, btnTextSize - 0.5f);
				}
				btn.setOnClickListener(new DialogOptionClickListener(dialog, 4, spec));
				// Zero width with equal weight splits the row evenly. Every button after the first
				// gets an 8dp start gap.
				LinearLayout.LayoutParams bp = new LinearLayout.LayoutParams(
						0, AppUtils.dpToPx(48F, context), 1f);
				if (i > 0) bp.setMarginStart(AppUtils.dpToPx(8F, context));
				buttonsRow.addView(btn, bp);
			}
		} else {
			View okBtn = createRippleButton(context, "متوجه شدم", typeface, accentColor, 15F);
			okBtn.setOnClickListener(new DialogDismissListener(dialog, 0));
			buttonsRow.addView(okBtn, new LinearLayout.LayoutParams(
					0, AppUtils.dpToPx(48F, context), 1f));
		}

		LinearLayout.LayoutParams btnRowParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		btnRowParams.topMargin = AppUtils.dpToPx(18F, context);
		column.addView(buttonsRow, btnRowParams);

		addView(column, new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Rows stay invisible until something animates their alpha.
		for (View v : animatedViews) v.setAlpha(0F);
	}

	/**
	 * Builds a filled single-line button. Its text colour and the two stops of its top-to-bottom
	 * gradient are blends of the accent, each forced opaque. A white rounded mask with the same
	 * 16dp radius confines the 0x44 white ripple to the button's shape.
	 */
	public static TextView createRippleButton(Context context, String label,
			Typeface typeface, int accentColor, float textSizeSp) {
		TextView btn = new TextView(context);
		btn.setText(label);
		btn.setGravity(Gravity.CENTER);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
		btn.setSingleLine(true);
		btn.setClickable(true);
		btn.setFocusable(true);
		if (typeface != null) btn.setTypeface(typeface, Typeface.BOLD);
		btn.setTextColor(0xFF000000 | ColorUtils.blend(accentColor, 0.85F, 0xFF000000));

		float r = AppUtils.dpToPx(16F, context);
		GradientDrawable bg = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM,
				new int[]{
						0xFF000000 | ColorUtils.blend(accentColor, 0.10F, 0xFFFFFFFF),
						0xFF000000 | ColorUtils.blend(accentColor, 0.12F, 0xFF000000)
				});
		bg.setCornerRadius(r);

		GradientDrawable mask = new GradientDrawable();
		mask.setCornerRadius(r);
		mask.setColor(0xFFFFFFFF);
		btn.setBackground(new RippleDrawable(ColorStateList.valueOf(0x44FFFFFF), bg, mask));
		return btn;
	}

	/**
	 * Builds an outlined variant with a faint 0x15 white fill and a stroke in the text colour at
	 * 0x44 alpha. Its ripple uses the text colour at 0x33 alpha and is bounded by the same kind of
	 * rounded mask as createRippleButton.
	 */
	private static TextView createGhostButton(Context context, String label,
			Typeface typeface, int textColor, float textSizeSp) {
		TextView btn = new TextView(context);
		btn.setText(label);
		btn.setGravity(Gravity.CENTER);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
		btn.setSingleLine(true);
		btn.setClickable(true);
		btn.setFocusable(true);
		btn.setTextColor(textColor);
		if (typeface != null) btn.setTypeface(typeface, Typeface.BOLD);

		float r = AppUtils.dpToPx(16F, context);
		GradientDrawable bg = new GradientDrawable();
		bg.setCornerRadius(r);
		bg.setColor(0x15FFFFFF);
		bg.setStroke(Math.max(1, AppUtils.dpToPx(1F, context)),
				(textColor & 0x00FFFFFF) | 0x44000000);

		GradientDrawable mask = new GradientDrawable();
		mask.setCornerRadius(r);
		mask.setColor(0xFFFFFFFF);
		btn.setBackground(new RippleDrawable(
				ColorStateList.valueOf((textColor & 0x00FFFFFF) | 0x33000000), bg, mask));
		return btn;
	}

	@Override
	public final void onDetachedFromWindow() {
		// Cancels the property animations of this view and of each step row so none keep running
		// after the view leaves the window.
		animate().cancel();
		for (View child : animatedViews) child.animate().cancel();
		// Stop the icon's running animation
		ValueAnimator animator = iconView.animator;
		// The icon's animator may be absent. After it is cancelled, the field is cleared so the
		// view no longer refers to the stopped animator.
		if (animator != null) {
			animator.cancel();
			iconView.animator = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;

		// The card is inset by padding on every side, leaving room for the shadow. The bottom
		// loses another 2dp to match the extra padding set in the constructor.
		float shadowPad = padding;
		float left = shadowPad;
		float top = shadowPad;
		float right = getWidth() - shadowPad;
		float bottom = getHeight() - shadowPad - 2F * density;
		bounds.set(left, top, right, bottom);
		// Before layout the width is zero, so nothing is drawn.
		if (bounds.width() <= 0) return;

		paint.setShader(null);
		paint.setStyle(Paint.Style.FILL);

		// The first pass draws the base panel with a soft drop shadow. The shadow is cleared right
		// after so later passes don't repeat it.
		paint.setColor(0xF20E1222);
		paint.setShadowLayer(10F * density, 0F, 4F * density, 0x88000000);
		canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
		paint.clearShadowLayer();

		// While a shader is set, the paint colour contributes only its alpha. Opaque black
		// therefore lets the gradient's own F2 alpha through unchanged.
		paint.setColor(Color.BLACK);
		paint.setShader(new LinearGradient(0, bounds.top, 0, bounds.bottom,
				0xF2181D33, 0xF20E1222, Shader.TileMode.CLAMP));
		canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);

		// The glow circle has a 180dp radius, wider than the card, so drawing is clipped to the
		// card's rounded outline between save and restore.
		clipPath.reset();
		clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clipPath);

		float cx = bounds.centerX();
		// cy sits at the icon's centre. The card's top equals the view's top padding, and the
		// column then adds topPadding before the iconSize-high icon.
		float cy = bounds.top + topPadding + iconSize / 2F;
		float radius = 180F * density;
		// The glow fades from the accent at 0x4D alpha (about 30%) in the centre to fully
		// transparent accent at the rim.
		paint.setShader(new RadialGradient(cx, cy, radius,
				new int[]{
						(accentColor & 0x00FFFFFF) | 0x4D000000,
						(accentColor & 0x00FFFFFF)
				}, null, Shader.TileMode.CLAMP));
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setShader(null);
		canvas.restore();

		// An outer outline in the accent at 0x99 alpha comes first. A faint white inner line
		// follows, inset 1.5dp with its radius reduced by the same amount so the curves stay
		// parallel.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1.2F * density);
		paint.setColor(0x99000000 | (accentColor & 0x00FFFFFF));
		canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);

		paint.setStrokeWidth(1.0F * density);
		paint.setColor(0x15FFFFFF);
		canvas.drawRoundRect(bounds.left + 1.5F * density, bounds.top + 1.5F * density,
				bounds.right - 1.5F * density, bounds.bottom - 1.5F * density,
				cornerRadius - 1.5F * density, cornerRadius - 1.5F * density, paint);

		// Leaves the shared paint in FILL style, the same state the fill passes set at the top of
		// each draw.
		paint.setStyle(Paint.Style.FILL);
	}
}
