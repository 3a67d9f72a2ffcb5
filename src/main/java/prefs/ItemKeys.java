/*
 * Holds one shared instance of each indexed item key: a tag name and a note stored as strings, and
 * allowance, deduction and revenue stored as ints. Each key appends the index to its own fixed
 * prefix, so entries for different indices never share a name, and an absent entry reads as 0 or
 * the empty string.
 */
package prefs;

public class ItemKeys {

    public static final TagNameKey tagName = TagNameKey.create();

    public static final AllowanceKey allowance = AllowanceKey.create();
    public static final DeductionKey deduction = DeductionKey.create();
    public static final RevenueKey revenue = RevenueKey.create();

    public static final NoteKey note = NoteKey.create();

    public static class TagNameKey extends IndexedKey.StringIndexedKey {

        /**
         * The private constructor and private create() let only ItemKeys build instances, so the
         * public static fields are the shared keys.
         */
        private TagNameKey() {
        }

        private static TagNameKey create() {
            return new TagNameKey();
        }

        @Override
        public String getKeyName(int index) {
            // Plain concatenation without a separator: index 3 gives tag_name3 and index 12 gives
            // tag_name12.
            return "tag_name" + index;
        }

        @Override
        public String getDefaultValue() {
            return "";
        }
    }


    public static class AllowanceKey extends IndexedKey.IntIndexedKey {

        private AllowanceKey() {
        }

        private static AllowanceKey create() {
            return new AllowanceKey();
        }

        @Override
        public String getKeyName(int index) {
            // For example, index 0 gives allowance0; deduction and revenue follow the same pattern
            // with their own prefixes.
            return "allowance" + index;
        }

        @Override
        public Integer getDefaultValue() {
            return 0;
        }
    }

    public static class DeductionKey extends IndexedKey.IntIndexedKey {

        private DeductionKey() {
        }

        private static DeductionKey create() {
            return new DeductionKey();
        }

        @Override
        public String getKeyName(int index) {
            return "deduction" + index;
        }

        @Override
        public Integer getDefaultValue() {
            return 0;
        }
    }

    public static class RevenueKey extends IndexedKey.IntIndexedKey {

        private RevenueKey() {
        }

        private static RevenueKey create() {
            return new RevenueKey();
        }

        @Override
        public String getKeyName(int index) {
            return "revenue" + index;
        }

        @Override
        public Integer getDefaultValue() {
            return 0;
        }
    }

    public static class NoteKey extends IndexedKey.StringIndexedKey {

        private NoteKey() {
        }

        private static NoteKey create() {
            return new NoteKey();
        }

        @Override
        public String getKeyName(int index) {
            // Index 5 gives note5.
            return "note" + index;
        }

        @Override
        public String getDefaultValue() {
            return "";
        }
    }
}
