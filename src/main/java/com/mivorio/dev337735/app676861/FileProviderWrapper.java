/*
 * FileProvider subclass adding nothing beyond a public no-argument constructor.
 */
package com.mivorio.dev337735.app676861;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {

    public FileProviderWrapper() {
        super();
    }

}
