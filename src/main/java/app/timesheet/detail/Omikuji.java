/*
 * Maps each fortune to a label and four outcome levels; draw picks one of the four uniformly, so a
 * level listed more than once is proportionally more likely.
 */
package app.timesheet.detail;

import java.util.Random;

public enum Omikuji {
    /**
     * With three ZEKKOCHO entries out of four, DAIKICHI draws ZEKKOCHO three times in four on
     * average.
     */
    DAIKICHI("大吉", new OmikujiLevel[]{
            OmikujiLevel.ZEKKOCHO, OmikujiLevel.ZEKKOCHO, OmikujiLevel.ZEKKOCHO, OmikujiLevel.KOCHO
    }),
    KICHI("吉", new OmikujiLevel[]{
            OmikujiLevel.ZEKKOCHO, OmikujiLevel.ZEKKOCHO, OmikujiLevel.KOCHO, OmikujiLevel.KOCHO
    }),
    CHUKICHI("中吉", new OmikujiLevel[]{
            OmikujiLevel.ZEKKOCHO, OmikujiLevel.KOCHO, OmikujiLevel.KOCHO, OmikujiLevel.KOCHO
    }),
    SHOKICHI("小吉", new OmikujiLevel[]{
            OmikujiLevel.ZEKKOCHO, OmikujiLevel.KOCHO, OmikujiLevel.KOCHO, OmikujiLevel.FUTSU
    }),
    SUEKICHI("末吉", new OmikujiLevel[]{
            OmikujiLevel.KOCHO, OmikujiLevel.KOCHO, OmikujiLevel.FUTSU, OmikujiLevel.FUTSU
    }),
    KYO("凶", new OmikujiLevel[]{
            OmikujiLevel.FUTSU, OmikujiLevel.FUTSU, OmikujiLevel.FUCHO, OmikujiLevel.ZEFFUCHO
    });

    public final OmikujiLevel draw() {
        // A new Random is made on each call; nextInt returns 0 to levels.length - 1, so an empty
        // levels array would throw.
        return this.levels[new Random().nextInt(this.levels.length)];
    }

    public final String getLabel() {
        return this.label;
    }

    private final String label;
    private final OmikujiLevel[] levels;

    Omikuji(final String inLabel, final OmikujiLevel[] inLevels) {
        this.label = inLabel;
        this.levels = inLevels;
    }
}
