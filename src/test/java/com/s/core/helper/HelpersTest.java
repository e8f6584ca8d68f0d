/*
 * Checks the asset and package helpers against the test app's assets and manifest under
 * Robolectric. It also checks the name and SDK version of the plugin that PluginManager creates
 * for tag 0. channelOf fakes an installed package by pointing the app's sourceDir at a temporary
 * zip.
 */
package com.s.core.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.res.AssetManager;

import com.s.core.plugin.PluginManager;
import com.s.plugin.platform.base.PlatformBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void readAsTextDropsLineBreaksAndMissingAssetGivesNull() {
        // The expected text is the config asset with its line breaks removed but its indentation
        // kept, so readAsText joins lines with nothing between them.
        assertEquals("{    \"app_id\": \"10001\",    \"app_key\": \"tiansheng-demo-key\"}",
                AssetUtils.readAsText(context, PlatformBase.CONFIG_ASSET));
        assertNotNull(AssetUtils.openAsset(context, PlatformBase.CONFIG_ASSET));
        // A missing asset gives null rather than an exception.
        assertNull(AssetUtils.readAsText(context, "missing.json"));
    }

    @Test
    public void readAsTextClosesTheAsset() throws Exception {
        // Every open asset stream holds a reference on the AssetManager until it is closed.
        Field refs = AssetManager.class.getDeclaredField("mNumRefs");
        refs.setAccessible(true);
        Object before = refs.get(context.getAssets());
        // Ten reads make a stream left open by each read show up as a changed count.
        for (int i = 0; i < 10; i++) {
            AssetUtils.readAsText(context, PlatformBase.CONFIG_ASSET);
        }
        assertEquals(before, refs.get(context.getAssets()));
    }

    @Test
    public void packageInfoComesFromTheManifest() {
        SPackageInfoHelper helper = new SPackageInfoHelper(context);
        assertEquals(1, helper.getVersionCode());
        assertEquals("1.0", helper.getVersionName());
        assertEquals("com.s.plugin.platform", helper.getPackageName());
        assertEquals("天盛游戏插件", helper.getAppLabel());
    }

    private String channelOf(String entryName) throws Exception {
        // Entries are written empty because only their names matter to getChannelName; the file is
        // removed when the JVM exits.
        File apk = File.createTempFile("channel", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/a.txt"));
            zip.putNextEntry(new ZipEntry(entryName));
        }
        // Redirecting sourceDir makes the helper read this zip in place of the app's own package.
        context.getApplicationInfo().sourceDir = apk.getPath();
        return new SPackageInfoHelper(context).getChannelName();
    }

    @Test
    public void channelNameIsWhatFollowsTheSecondSeparator() throws Exception {
        // In META-INF/channel-a-b-c the second separator follows "a", so the name is b-c; with
        // only one separator, as in the next case, the full entry name comes back.
        assertEquals("b-c", channelOf("META-INF/channel-a-b-c"));
        assertEquals("META-INF/channel-a", channelOf("META-INF/channel-a"));
    }

    @Test
    public void platformNameAndSdkVersion() {
        // Tag 0 is the first class name in PluginManager's table, created by reflection and then
        // cached.
        PlatformBase plugin = (PlatformBase) PluginManager.getInstance().getPlugin(0);
        assertEquals("tiansheng", plugin.getPlatformName());
        assertEquals("2.0", plugin.getPlatformSDKVersion());
    }
}
