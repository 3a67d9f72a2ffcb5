package org.obdelix.elsarel;

import prefs.JobTheme;

/**
 * The preference-name prefix of every job, in job order: "" for the base job, then "1_", "2_" ….
 */
class PrefNames {
    static final String[] names = JobTheme.jobsByName.keySet().toArray(new String[0]);
}
