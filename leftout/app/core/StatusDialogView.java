// Parts of src/main/java/app/core/StatusDialogView.java that no job of this app reaches; moved here out of the build.
// Kept verbatim for reference; not compiled.
// StatusDialogView is built only by AppUtils.createStyledDialog, which only DispatchTask2 kind 3 calls, with status 6.
// No code passes status 1 or 2, so the chips row (and ChipIconView, a class absent from the tree) is never built.

// from the constructor: the chips row of statuses 1 and 2 (else branch after the steps box; the if (isNeedDownload) block
// closes with the line after it)
		} else if (showPath) {
			LinearLayout chipsRow = new LinearLayout(context);
			chipsRow.setOrientation(LinearLayout.HORIZONTAL);
			chipsRow.setGravity(Gravity.CENTER);

			chipsRow.addView(createChipLayout(context, "دانلود", typeface, accentColor, softAccent));

			if (status == 2) {
				View chip2 = createChipLayout(context, "استخراج", typeface, accentColor, softAccent);
				((LinearLayout.LayoutParams) chip2.getLayoutParams()).setMarginStart(AppUtils.dpToPx(8F, context));
				chipsRow.addView(chip2);
			}

			for (int i = 0; i < chipsRow.getChildCount(); i++)
				animatedViews.add(chipsRow.getChildAt(i));

			LinearLayout.LayoutParams chipRowParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			chipRowParams.topMargin = AppUtils.dpToPx(14F, context);
			column.addView(chipsRow, chipRowParams);

// method createChipLayout (only the chips row above calls it)
	/**
	 * Chip with a small icon and a bold label. The end padding is 2dp wider than the start to
	 * balance the icon side.
	 */
	public static LinearLayout createChipLayout(Context context,
			String label, Typeface typeface, int accentColor, int softAccent) {
		LinearLayout chip = new LinearLayout(context);
		chip.setOrientation(LinearLayout.HORIZONTAL);
		chip.setGravity(Gravity.CENTER_VERTICAL);

		int hPadding = AppUtils.dpToPx(10F, context);
		int vPadding = AppUtils.dpToPx(6F, context);
		chip.setPadding(hPadding, vPadding, AppUtils.dpToPx(12F, context), vPadding);

		GradientDrawable chipBg = new GradientDrawable();
		chipBg.setCornerRadius(AppUtils.dpToPx(16F, context));
		chipBg.setColor(0x22000000 | (accentColor & 0x00FFFFFF));
		chipBg.setStroke(Math.max(1, AppUtils.dpToPx(1F, context)),
				0x66000000 | (accentColor & 0x00FFFFFF));
		chip.setBackground(chipBg);

		chip.addView(new ChipIconView(context, accentColor),
				new LinearLayout.LayoutParams(AppUtils.dpToPx(18F, context),
						AppUtils.dpToPx(18F, context)));

		TextView textView = new TextView(context);
		textView.setText(label);
		textView.setTextColor(softAccent);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.5F);
		if (typeface != null) textView.setTypeface(typeface, Typeface.BOLD);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams.setMarginStart(AppUtils.dpToPx(6F, context));
		chip.addView(textView, textParams);

		chip.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return chip;
	}

