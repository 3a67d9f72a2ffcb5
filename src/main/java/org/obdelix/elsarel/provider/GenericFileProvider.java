/*
 * Subclass of FileProvider that adds no behavior of its own.
 */
package org.obdelix.elsarel.provider;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
