package calendar;

/**
 * The day of the vernal (variant 0) or autumnal (variant 1) equinox in Japan, by the usual
 * approximation for 1900 to 2150.
 */
class Equinox {

	static final int VERNAL = 0;
	static final int AUTUMNAL = 1;

	private Equinox() {
	}

	static TagKey dateIn(int year, int variant) {
		double base;
		int from;
		if (year < 1980) {
			base = variant == VERNAL ? 20.8357 : 23.2588;
			from = 1983;
		} else if (year < 2100) {
			base = variant == VERNAL ? 20.8431 : 23.2488;
			from = 1980;
		} else {
			base = variant == VERNAL ? 21.8510 : 24.2488;
			from = 1980;
		}
		// (year - from) / 4 truncates toward zero, as the approximation for the years before 1980 needs.
		int day = (int) Math.floor(base + 0.242194 * (year - 1980) - (year - from) / 4);
		return new TagKey(year, variant == VERNAL ? 3 : 9, day, TagKey.DEFAULT_ZONE);
	}
}
