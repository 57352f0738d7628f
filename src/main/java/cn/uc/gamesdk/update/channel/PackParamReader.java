/*
 * Resolves the channel ID and other packaging parameters from an encoded ini asset, and records a
 * digest of that asset to detect repackaging. getChannelId tries the SD-card record from
 * ChannelIdStore first, then the asset, then a fixed default, and saves whichever of the last two
 * it used back to the SD card. Asset lines are decoded with Base64 and then ByteCodec before being
 * split into key=value pairs. readParam caches the result in a static map, while
 * getParamsWithPrefix rereads the asset on every call. savePackFileMd5 stores the asset's MD5 in
 * SdkPreferences, and isPackFileChanged compares the current MD5 against that stored value.
 */
package cn.uc.gamesdk.update.channel;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.uc.gamesdk.update.core.AppEnv;
import cn.uc.gamesdk.update.util.StringUtils;
import cn.uc.gamesdk.update.security.ByteCodec;
import cn.uc.gamesdk.update.security.Base64Util;
import cn.uc.gamesdk.update.login.UcLog;
import cn.uc.gamesdk.update.base.LogConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * 读取打包渠道参数信息的接口
 * 
 */
public class PackParamReader {
    private static String configFileName = "UCGameConfig.ini";
    /**
     * Filled by the first readParam call and never reset, so a failed or partial read is kept for
     * the life of the process.
     */
    private static HashMap<String, String> paramCache = null;

    private static final String TAG = "PackParamIni";
    private static final String KEY_CHANNEL_ID = "channelId";
    private static final String DEFAULT_CHANNEL = "JY_2"; // 默认渠道号

    /**
     * 获取渠道ID，优先从SD卡读取，否则从打包参数读取，都没有则使用默认渠道号。
     * 
     * @param ctx
     * @return 渠道ID
     */
    public static String getChannelId(Context ctx) {
        // An empty result here includes the reinstall case, where the stored install time no
        // longer matches.
        String channelId = ChannelIdStore.readChannelId();
        if (StringUtils.isEmpty(channelId)) {
            channelId = readParam(ctx, KEY_CHANNEL_ID);
            if (StringUtils.isNotEmpty(channelId)) {
                // Saving the fallback means later calls find it on the SD card and skip the asset.
                ChannelIdStore.saveChannelId(channelId);
            } else {
                channelId = DEFAULT_CHANNEL;
                ChannelIdStore.saveChannelId(channelId);
            }
        }
        return channelId;
    }

    private static String readParam(Context ctx, String key) {
        String value;

        UcLog.logDebug(TAG, "getPackParam",
                String.format("从 %s 文件读取channelId", configFileName));

        // The null check makes the asset read happen once; later calls, including those for other
        // keys, use only the map.
        if (paramCache == null) {
            paramCache = new HashMap<String, String>();
            try (InputStream packFile = ctx.getAssets().open(configFileName)) {
                InputStreamReader packReader = new InputStreamReader(packFile);
                BufferedReader packBuffer = new BufferedReader(packReader, 1024);

                String line = "";
                while ((line = packBuffer.readLine()) != null) {
                    byte[] buffer = Base64Util.decode(line);
                    line = ByteCodec.decode(buffer);
                    // The limit of 2 splits on the first '=' only, so "a=b=c" gives key "a" and
                    // value "b=c"; lines without '=' are skipped.
                    String[] arr = line.split("=", 2);
                    if (2 == arr.length) {
                        // When a key repeats in the asset, the first line wins.
                        if (!paramCache.containsKey(arr[0])) {
                            paramCache.put(arr[0], arr[1]);
                        }
                    }
                }
            } catch (IOException e) {
                UcLog.logWarnShort(TAG, "getPackParam", "解析打包渠道参数信息错误");
            } catch (Exception e) {
                UcLog.logError(TAG, "getPackParam", "resource", "解析打包渠道参数信息错误", null,
                        2, LogConfig.MODULE_NAME);
            }
        }

        // A missing key, or an asset that failed to load, yields "" rather than null.
        value = paramCache.get(key) != null ? paramCache.get(key) : "";

        return value;
    }

    /**
     * 返回给定前缀的参数
     * 
     * @param keyPrefix
     */
    public static HashMap<String, String> getParamsWithPrefix(String keyPrefix) {
        // An empty prefix matches every key, since startsWith("") is true. This method uses the
        // context from AppEnv, so that must be set first.
        HashMap<String, String> map = new HashMap<String, String>();
        try (InputStream packFile = AppEnv.getContext().getAssets().open(configFileName)) {
            InputStreamReader packReader = new InputStreamReader(packFile);
            BufferedReader packBuffer = new BufferedReader(packReader, 1024);
            String line = "";
            while ((line = packBuffer.readLine()) != null) {
                byte[] buffer = Base64Util.decode(line);
                line = ByteCodec.decode(buffer);
                String[] arr = line.split("=", 2);
                if (2 == arr.length) {
                    // Only prefixed keys enter the map, so the duplicate branch fires only for a
                    // repeated prefixed key, and the first value is kept. Non-prefixed keys only
                    // log at debug level.
                    if (!map.containsKey(arr[0]) && arr[0].startsWith(keyPrefix)) {
                        map.put(arr[0], arr[1]);
                    } else if (map.containsKey(arr[0])) {
                        UcLog.logWarnShort(TAG, "getPackParamsWithKeyPrefix", "打包渠道参数存在相同的参数");
                    } else {
                        UcLog.logDebug(TAG, "getPackParamsWithKeyPrefix", "打包渠道参数不存在扩展参数");
                    }
                }
            }
        } catch (IOException e) {
            UcLog.logWarnShort(TAG, "getPackParamsWithKeyPrefix",
                    "解析打包渠道参数信息错误：" + e.getMessage());
        } catch (Exception e) {
            UcLog.logError(TAG, "getPackParamsWithKeyPrefix", "resource",
                    "解析打包渠道参数信息错误：" + e.getMessage(), null, 2,
                    LogConfig.MODULE_NAME);
        }

        return map;

    }

    /**
     * 更新打包渠道信息MD5
     * 
     */
    public static void savePackFileMd5() {
        InputStream packFile = null;

        try {
            packFile = AppEnv.getContext().getAssets().open(configFileName);
        } catch (IOException e) {
            UcLog.logWarnShort(TAG, "savePackFileMd5",
                    "打包渠道文件读取异常：" + e.getMessage());
        }
        // Nothing is stored unless getMd5 returns a non-null digest.
        String filecontent = ByteCodec.getMd5(packFile);
        if (null != filecontent) {
            SdkPreferences.setPackFileMd5(filecontent);
        }
    }

    /**
     * 判断打包渠道文件是否有更新
     * 
     * @return true:渠道包更新<br />
     *         false:渠道包无更新
     */
    public static boolean isPackFileChanged(Context context) {
        String newMd5Str = null;
        try {
            InputStream packFile = context.getAssets().open(configFileName);
            newMd5Str = ByteCodec.getMd5(packFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String oldMd5Str = SdkPreferences.getPackFileMd5();
        // Returns true when no digest has been saved yet or when the digests differ. If the asset
        // cannot be opened, newMd5Str stays null, so any saved digest counts as changed.
        if (null == oldMd5Str || !oldMd5Str.equals(newMd5Str)) {
            return true;
        }
        return false;

    }

    /**
     * 获取当前游戏应用的包名
     * 
     * @param context
     * @return 返回包名字符串
     */
    public static String getPackageName(Context context) {
        String packageName = null;
        try {
            PackageManager pm = context.getPackageManager();
            // Queries PackageManager for the app's own package; NameNotFoundException leaves the
            // result null.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            packageName = pi.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            UcLog.logDebug(TAG, "getPackageName", "获取游戏包名错误");
        }
        return packageName;
    }

    /**
     * 获取当前游戏版本号
     * 
     * @param context
     * @return 返回版本号
     */
    public static int getVersionCode(Context context) {
        // -1 is returned when the package lookup fails.
        int versionCode = -1;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            UcLog.logDebug(TAG, "getVersionCode", "获取游戏版本号错误");
        }
        return versionCode;
    }
}
