/*
 * Adds nothing to FileProvider; all behavior comes from the parent class.
 */
package id.co.tortevo.utils;

import androidx.core.content.FileProvider;

public class TortevoProvider extends FileProvider {
}
