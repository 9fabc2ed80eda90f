package com.fenvabex.meizuads;

import androidx.core.content.FileProvider;

/**
 * 在 Android API 25 之后，我们不能直接使用 {@link android.net.Uri#fromFile(File)} 了，
 * 否则会有下面的异常：
 * android.os.FileUriExposedException: file:///storage/emulated/0/6DB0E0CB01B38D6C27FA065ABF98E3196DCB4D4F.apk exposed beyond app through ClipData.Item.getUri()
 * <p>
 * 在 API25以后就要用 {@link androidx.core.content.FileProvider} 类来替代了
 * <p>
 * 这里提供了一个子类 {@link GDTFileProvider}，只需在 AndroidManifest.xml 中配置即可
 * <p>
 * 在AndroidManifest.xml 配置如下：
 * <provider
 * android:name=".GDTFileProvider"
 * android:authorities="${applicationId}.fileprovider"
 * android:exported="false"
 * android:grantUriPermissions="true">
 * <meta-data
 * android:name="android.support.FILE_PROVIDER_PATHS"
 * android:resource="@xml/gdt_file_path" />
 * </provider>
 * <p>
 * 在 xml 目录创建资源文件 gdt_file_path.xml：
 * <?xml version="1.0" encoding="utf-8"?>
 * <paths xmlns:android="http://schemas.android.com/apk/res/android">
 * <!--为什么这么对应，可以看 FileProvider 源代码-->
 * <external-path name="external_storage_root" path="." />
 * </paths>
 */

public class GDTFileProvider extends FileProvider {
}
