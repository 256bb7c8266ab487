/*
 * Lays out a fraction for math rendering. It boxes the numerator and denominator in their own
 * styles and pads the narrower one to the wider width. It then shifts them above and below the
 * axis using font metrics and stacks them with either a rule or a plain gap. The constructors only
 * record settings; createBox does the layout and temporarily overwrites ruleThickness while it
 * runs.
 */
package unnamed;

import org.scilab.forge.jlatexmath.InvalidUnitException;

public class FractionAtom extends BaseAdItem {

	public boolean fixedWidth = false;

	public BaseAdItem numerator;

	public BaseAdItem denominator;

	public float ruleThickness;

	public float scaleRatio;

	public int style;

	public int topAlignment = 2, bottomAlignment = 2;

	public boolean scaleWithSize = false;

	public FractionAtom(BaseAdItem numerator, BaseAdItem denominator, boolean withRule) {
		// withRule is inverted into fixedWidth. False gives a fixed thickness of 0, which scales
		// to 0 and draws no rule. True lets createBox take the font's rule thickness.
		this(numerator, denominator, !withRule, 2, 0.0f);
	}

	public FractionAtom(BaseAdItem numerator, BaseAdItem denominator, boolean fixedWidth, int numAlign, int denomAlign) {
		// The third argument reaches the withRule constructor, so true here ends with fixedWidth
		// false and a font-derived rule.
		this(numerator, denominator, fixedWidth);
		topAlignment = validateAlignment(numAlign);
		bottomAlignment = validateAlignment(denomAlign);
	}

	// anything other than 0 or 1 falls back to 2
	public final int validateAlignment(int align) {
		if (align == 0 || align == 1)
			return align;
		return 2;
	}

	public FractionAtom(BaseAdItem numerator, BaseAdItem denominator, int style, float ruleThickness) {
		this(numerator, denominator, true, style, ruleThickness);
	}

	public FractionAtom(BaseAdItem numerator, BaseAdItem denominator, boolean fixedWidth, int style,
			float ruleThickness) throws InvalidUnitException {

		this.type = 7;

		MathHelper.checkUnit(style);
		this.numerator = numerator;
		this.denominator = denominator;
		this.fixedWidth = fixedWidth;
		this.ruleThickness = ruleThickness;
		this.style = style;
	}

	@Override
    public AdView createBox(AdRequest env) {
		MathFont mathContext = env.getFont();
		int mathstyle = env.getStyle();

		float u = mathContext.ruleThickness(mathstyle);
		float givenThickness = this.ruleThickness;
		// A fixed thickness is converted from its unit into layout size and restored from
		// givenThickness before returning. Otherwise it comes from the font, multiplied by
		// scaleRatio when scaleWithSize is set.
		if (this.fixedWidth) {
			this.ruleThickness *= MathHelper.unitFactor(style, env);
		} else {
			this.ruleThickness = this.scaleWithSize ? this.scaleRatio * u : u;
		}

		AdView numB = (this.numerator != null) ?
				this.numerator.createBox(env.numeratorStyle()) : new KernSpacing(0, 0, 0, 0);
		AdView denB = (this.denominator != null) ? this.denominator.createBox(env.denominatorStyle())
				: new KernSpacing(0, 0, 0, 0);

		// The narrower part is wrapped to the wider width using its own alignment; on a tie the
		// denominator is wrapped at its unchanged width.
		if (numB.getWidth() < denB.getWidth()) {
			numB = new GroupNode(numB, denB.getWidth(), this.topAlignment);
		} else {
			denB = new GroupNode(denB, numB.getWidth(), this.bottomAlignment);
		}
        float shiftup = 0;
        float shiftdown = 0;
		// Styles below 2 take the display shifts; other styles pick the numerator shift by whether
		// a rule will be drawn.
		if (mathstyle < 2) {
			shiftup = mathContext.numShiftDisplay(mathstyle);
			shiftdown = mathContext.denomShiftDisplay(mathstyle);
		} else {
			shiftdown = mathContext.denomShift(mathstyle);
			if (this.ruleThickness > 0) {
				shiftup = mathContext.numShiftRule(mathstyle);
			} else {
				shiftup = mathContext.numShiftNoRule(mathstyle);
			}
		}

		TeXHorizontalStrut result = new TeXHorizontalStrut();
		result.add(numB);

		// compute the gap between numerator and denominator
		float axisheight = mathContext.axisHeight(mathstyle);
		if (this.ruleThickness > 0) {
			float delta;

			if (mathstyle < 2) {
				delta = 3 * this.ruleThickness;
			} else {
				delta = this.ruleThickness;
			}
			float adjust;
			// Gaps are measured from the numerator bottom to the rule top and from the rule bottom
			// to the denominator top. For example, shiftup 0.7, numerator depth 0.5, axis 0.25 and
			// thickness 0.04 give 0.2 - 0.27 = -0.07. A non-display style needs 0.04, so adjust
			// 0.11 raises shiftup to 0.81.
			float clearance_num = 2;
			clearance_num = axisheight + this.ruleThickness / clearance_num;
			clearance_num = (shiftup - numB.getDepth()) - clearance_num;
			float clearance_denom = this.ruleThickness / 2;
			clearance_denom = axisheight - clearance_denom;
			clearance_denom = clearance_denom - (denB.getHeight() - shiftdown);
			adjust = delta - clearance_num;
			if (adjust > 0) {
				shiftup = shiftup + adjust;
				clearance_num = clearance_num + adjust;
			}

			adjust = delta - clearance_denom;
			if (adjust > 0) {
				shiftdown = shiftdown + adjust;
				clearance_denom = clearance_denom + adjust;
			}

			result.add(new KernSpacing(0, clearance_num, 0, 0));
			result.add(new RuleBox(this.ruleThickness, numB.getWidth(),
					0));
			result.add(new KernSpacing(0, clearance_denom, 0, 0));
		} else {
			float clear;
			// Without a rule the minimum gap is 7 or 3 font rule thicknesses, and any shortfall is
			// split evenly. With u 0.04 and a gap of 0.06 in a non-display style, clear is 0.12,
			// each shift grows by 0.03, and the gap becomes 0.12.
			if (mathstyle < 2) {
				clear = 7 * u;
			} else {
				clear = 3 * u;
			}
			float delta = (shiftup - numB.getDepth()) - (denB.getHeight() - shiftdown);
			float adjust = (clear - delta) / 2;
			if (adjust > 0) {
				shiftup = shiftup + adjust;
				shiftdown = shiftdown + adjust;
				delta = delta + 2 * adjust;
			}
			result.add(new KernSpacing(0, delta, 0, 0));
		}

		result.add(denB);
		result.setHeight(shiftup + numB.getHeight());
		result.setDepth(shiftdown + denB.getDepth());
		MathHelper scale = new MathHelper(0, 0.12f, 0, 0);
		AdView spacedResult = scale.createBox(env);
		// The spacing box's width is counted twice, once for each side of the stack.
		float width = spacedResult.getWidth() * 2 + result.getWidth();
		if (this.fixedWidth) {
			this.ruleThickness = givenThickness;
		}
		return new GroupNode(result, width, 2);
	}
}
