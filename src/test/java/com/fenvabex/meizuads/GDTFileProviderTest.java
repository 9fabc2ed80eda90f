/*
 * Checks the FileProvider path config under AUTHORITY. A file below external storage becomes a
 * content URI whose path is rooted at external_storage_root, while a file in the app's internal
 * files dir is refused with IllegalArgumentException, since no configured path covers it.
 */
package com.fenvabex.meizuads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GDTFileProviderTest {

    private static final String AUTHORITY = "com.fenvabex.meizuads.fileprovider";

    @Test
    public void externalFileGetsContentUriAndOtherFilesAreRefused() {
        Context context = RuntimeEnvironment.getApplication();
        File apk = new File(Environment.getExternalStorageDirectory(), "download/ad.apk");

        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, apk);

        assertEquals("content", uri.getScheme());
        assertEquals(AUTHORITY, uri.getAuthority());
        // The external root is exposed under the name external_storage_root, and the file's
        // relative path download/ad.apk follows it unchanged.
        assertEquals("/external_storage_root/download/ad.apk", uri.getPath());
        assertThrows(IllegalArgumentException.class, () ->
                FileProvider.getUriForFile(context, AUTHORITY, new File(context.getFilesDir(), "ad.apk")));
    }
}
