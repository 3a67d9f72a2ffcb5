/*
 * Defines the base job and twenty numbered jobs as name keys, and maps each job's name prefix to a
 * color resource and a footer drawable. The prefix is the shared lookup key: the base job uses the
 * empty string and job N uses N followed by an underscore, so getColor and getDrawable expect a
 * value returned by getNamePrefix(). The static initializer fills both maps from the job fields,
 * which must already be assigned, as their declaration order guarantees.
 */
package prefs;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.obdelix.elsarel.R;

/**
 * Name keys, colors and footer drawables for the base job and the numbered jobs.
 */
public class JobTheme {

    /**
     * These fields are public and not final; the maps and allJobs capture the objects held at
     * class initialization, so reassigning a field later leaves them unchanged.
     */
    public static DefaultJobName base = new DefaultJobName();
    public static JobName job1 = new JobName(1);
    public static JobName job2 = new JobName(2);
    public static JobName job3 = new JobName(3);
    public static JobName job4 = new JobName(4);
    public static JobName job5 = new JobName(5);
    public static JobName job6 = new JobName(6);
    public static JobName job7 = new JobName(7);
    public static JobName job8 = new JobName(8);
    public static JobName job9 = new JobName(9);
    public static JobName job10 = new JobName(10);
    public static JobName job11 = new JobName(11);
    public static JobName job12 = new JobName(12);
    public static JobName job13 = new JobName(13);
    public static JobName job14 = new JobName(14);
    public static JobName job15 = new JobName(15);
    public static JobName job16 = new JobName(16);
    public static JobName job17 = new JobName(17);
    public static JobName job18 = new JobName(18);
    public static JobName job19 = new JobName(19);
    public static JobName job20 = new JobName(20);

    /**
     * The base job is at position 0 and job N is at position N, so allJobs[7] is job7 with key
     * job_name_7.
     */
    public static final NamedKey.NamedStringKey[] allJobs = new NamedKey.NamedStringKey[]{
            base,
            job1,
            job2,
            job3,
            job4,
            job5,
            job6,
            job7,
            job8,
            job9,
            job10,
            job11,
            job12,
            job13,
            job14,
            job15,
            job16,
            job17,
            job18,
            job19,
            job20
    };

    /**
     * Both maps are keyed by name prefix and keep insertion order, base first and then jobs 1 to
     * 20. They are wrapped unmodifiable, so put() on them throws UnsupportedOperationException.
     */
    public static final Map<String, NamedKey.NamedStringKey> jobsByName;
    public static final Map<String, Integer> colorsByName;

    static {
        // An anonymous LinkedHashMap subclass is filled in its instance initializer; the prefixes
        // are distinct, so all 21 entries survive.
        Map<String, NamedKey.NamedStringKey> themeByName = new LinkedHashMap<String, NamedKey.NamedStringKey>() {
            {
                put(base.getNamePrefix(), base);
                put(job1.getNamePrefix(), job1);
                put(job2.getNamePrefix(), job2);
                put(job3.getNamePrefix(), job3);
                put(job4.getNamePrefix(), job4);
                put(job5.getNamePrefix(), job5);
                put(job6.getNamePrefix(), job6);
                put(job7.getNamePrefix(), job7);
                put(job8.getNamePrefix(), job8);
                put(job9.getNamePrefix(), job9);
                put(job10.getNamePrefix(), job10);
                put(job11.getNamePrefix(), job11);
                put(job12.getNamePrefix(), job12);
                put(job13.getNamePrefix(), job13);
                put(job14.getNamePrefix(), job14);
                put(job15.getNamePrefix(), job15);
                put(job16.getNamePrefix(), job16);
                put(job17.getNamePrefix(), job17);
                put(job18.getNamePrefix(), job18);
                put(job19.getNamePrefix(), job19);
                put(job20.getNamePrefix(), job20);
            }
        };
        jobsByName = Collections.unmodifiableMap(themeByName);

        Map<String, Integer> colorByName = new LinkedHashMap<String, Integer>() {
            {
                // The base job uses the empty prefix, so getColor("") returns R.color.base.
                put(base.getNamePrefix(), R.color.base);
                put(job1.getNamePrefix(), R.color.job1);
                put(job2.getNamePrefix(), R.color.job2);
                put(job3.getNamePrefix(), R.color.job3);
                put(job4.getNamePrefix(), R.color.job4);
                put(job5.getNamePrefix(), R.color.job5);
                put(job6.getNamePrefix(), R.color.job6);
                put(job7.getNamePrefix(), R.color.job7);
                put(job8.getNamePrefix(), R.color.job8);
                put(job9.getNamePrefix(), R.color.job9);
                put(job10.getNamePrefix(), R.color.job10);
                put(job11.getNamePrefix(), R.color.job11);
                put(job12.getNamePrefix(), R.color.job12);
                put(job13.getNamePrefix(), R.color.job13);
                put(job14.getNamePrefix(), R.color.job14);
                put(job15.getNamePrefix(), R.color.job15);
                put(job16.getNamePrefix(), R.color.job16);
                put(job17.getNamePrefix(), R.color.job17);
                put(job18.getNamePrefix(), R.color.job18);
                put(job19.getNamePrefix(), R.color.job19);
                put(job20.getNamePrefix(), R.color.job20);
            }
        };
        colorsByName = Collections.unmodifiableMap(colorByName);
    }

    // Returns the color resource registered for the job prefix.
    public static int getColor(String jobThemePrefix) {
        // An unregistered prefix makes get() return null, and unboxing that to int throws
        // NullPointerException; for "4_" the result is R.color.job4.
        return colorsByName.get(jobThemePrefix);
    }

    public static int getDrawable(String jobThemePrefix) {
        // Compares the prefix against each numbered job in turn; the base prefix "", any unmatched
        // value and null all fall through to the plain footer ring drawable.
        if ("1_".equals(jobThemePrefix)) return R.drawable.footer_ring_button_job1;
        if ("2_".equals(jobThemePrefix)) return R.drawable.footer_ring_button_job2;
        if ("3_".equals(jobThemePrefix)) return R.drawable.footer_ring_button_job3;
        if ("4_".equals(jobThemePrefix)) return R.drawable.footer_ring_button_job4;
        if ("5_".equals(jobThemePrefix)) return R.drawable.footer_ring_button_job5;
        if ("6_".equals(jobThemePrefix)) return R.drawable.footer_ring_button_job6;
        if ("7_".equals(jobThemePrefix)) return R.drawable.footer_ring_button_job7;
        if ("8_".equals(jobThemePrefix)) return R.drawable.footer_ring_button_job8;
        if ("9_".equals(jobThemePrefix)) return R.drawable.footer_ring_button_job9;
        if ("10_".equals(jobThemePrefix)) return R.drawable.footer_ring_button_job10;
        if ("11_".equals(jobThemePrefix)) return R.drawable.footer_ring_button_job11;
        if ("12_".equals(jobThemePrefix)) return R.drawable.footer_ring_button_job12;
        if ("13_".equals(jobThemePrefix)) return R.drawable.footer_ring_button_job13;
        if ("14_".equals(jobThemePrefix)) return R.drawable.footer_ring_button_job14;
        if ("15_".equals(jobThemePrefix)) return R.drawable.footer_ring_button_job15;
        if ("16_".equals(jobThemePrefix)) return R.drawable.footer_ring_button_job16;
        if ("17_".equals(jobThemePrefix)) return R.drawable.footer_ring_button_job17;
        if ("18_".equals(jobThemePrefix)) return R.drawable.footer_ring_button_job18;
        if ("19_".equals(jobThemePrefix)) return R.drawable.footer_ring_button_job19;
        if ("20_".equals(jobThemePrefix)) return R.drawable.footer_ring_button_job20;

        return R.drawable.footer_ring_button;
    }

    /**
     * default job
     */
    public static class DefaultJobName extends NamedKey.NamedStringKey {

        @Override
        public String getKey() {
            // Stored under a fixed key that is distinct from the job_name_ keys of the numbered
            // jobs.
            return "default_name";
        }

        @Override
        public String getNamePrefix() {
            // The empty prefix makes the base job's entries in both maps use the key "".
            return "";
        }

        @Override
        public String getDefaultName(Context context) {
            // When no name is stored, readValueOrDefault shows the app name for the base job.
            return context.getString(R.string.app_name);
        }
    }

    /**
     * job
     */
    public static class JobName extends NamedKey.NamedStringKey {

        /**
         * Job number from 1 to 20, as created by the fields above; it builds both the key and the
         * prefix.
         */
        private final int index;

        /**
         * Private, so only the fields of JobTheme create numbered jobs.
         */
        private JobName(int index) {
            this.index = index;
        }

        @Override
        public String getKey() {
            return "job_name_" + index;
        }

        @Override
        public String getNamePrefix() {
            // Index 12 gives "12_", which matches the strings tested in getDrawable.
            return index + "_";
        }

        @Override
        public String getDefaultName(Context context) {
            // Numbered jobs without a stored name read as the name-not-set string.
            return context.getString(R.string.name_not_set);
        }
    }
}
