/*
 * Persists the game's channel ID to a JSON file on the SD card and reads it back, so the value
 * survives between runs of the same install. saveChannelId builds the path with getConfigFilePath
 * and compares the stored record (plain ID, encoded ID and install time) with the current values.
 * It rewrites the whole file only when something differs. readChannelId returns an empty string
 * whenever the SD card, the file or a matching install time is missing, which lets callers fall
 * back to another source. When the stored plain and decoded IDs disagree, readChannelId calls
 * saveChannelId to write a consistent record.
 */
package cn.uc.gamesdk.update.channel;

import android.os.Build;

import cn.uc.gamesdk.global.GlobalVars;
import cn.uc.gamesdk.update.core.AppEnv;
import cn.uc.gamesdk.update.base.LogConfig;
import cn.uc.gamesdk.update.common.LogLevel;
import cn.uc.gamesdk.update.util.FileUtil;
import cn.uc.gamesdk.update.util.SdCardUtil;
import cn.uc.gamesdk.update.util.StringUtils;
import cn.uc.gamesdk.update.security.Base64Util;
import cn.uc.gamesdk.update.security.ByteCodec;
import cn.uc.gamesdk.update.login.UcLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SD卡渠道ID存储的实现。
 * 
 */
public class ChannelIdStore {
    private static final String TAG = "ChannelIdSync";
    private static final String SDK_DIR_NAME = "ucgamesdk";
    private static final String CONFIG_FILE_NAME = "config";
    /**
     * The three JSON keys are written together by saveChannelId; a record missing any of them is
     * treated as changed on the next save.
     */
    private static final String KEY_INSTALL_TIME = "installTime";
    private static final String KEY_CHANNEL_ID = "channelId";
    private static final String KEY_CHANNEL_ID_ENCRYPT = "channelIdEncrypt";

    /**
     * The path goes SD card root, then the SDK directory, then one folder per game ID, so each
     * game keeps its own record; for game ID 123 it ends in ucgamesdk/123/config. It reads
     * GlobalVars.gameParam, so game parameters must be set before either method below runs.
     */
    public static String getConfigFilePath() {
        return SdCardUtil.getRootPath() + File.separator + SDK_DIR_NAME
        		+ File.separator 
        		+ GlobalVars.gameParam.getGameId() + File.separator + CONFIG_FILE_NAME;
    }

    /**
     * When the SD card is unavailable this only logs. Every failure is logged and swallowed, so
     * callers never see an exception from it.
     */
    public static void saveChannelId(String channelId) {
        if (SdCardUtil.isAvailable()) {
            String configPath = getConfigFilePath();

            File config = new File(configPath);
            if (!config.exists()) {
                // 如果配置文件不存在，则创建文件
                try {
                    // Parent directories are created first because createNewFile fails when the
                    // ucgamesdk and game ID folders do not exist yet.
                    config.getParentFile().mkdirs();
                    if (!config.createNewFile()) {
                        UcLog.logWarnShort(TAG, "saveChannelId", "保存渠道ID到SD卡错误，创建文件失败");
                        return;
                    }
                } catch (IOException e) {
                    UcLog.logWarnShort(TAG, "saveChannelId", "保存渠道ID到SD卡错误，创建文件失败");
                    return;
                }
            }

            // The file is created before this check, so an empty channelId can still leave a new,
            // empty config file behind.
            if (!StringUtils.isEmpty(channelId)) {
                try {
                    JSONObject channelJson;
                    boolean isChannelChanged = false;
                    // The encoded form (ByteCodec, then Base64) is computed up front but only used
                    // if the file has to be rewritten.
                    String encryptChannelId = Base64Util.encode(ByteCodec.encode(channelId));

                    long installTime = AppEnv.getInstallTime();

                    // 获取SD卡中现有渠道数据
                    String oldConfigData = FileUtil.readFile(config);
                    // An empty file counts as changed, which forces a fresh write.
                    if (StringUtils.isNotEmpty(oldConfigData)) {
                        try {
                            // SD卡里的渠道数据有效，check SD卡中渠道是否有变化
                            channelJson = new JSONObject(oldConfigData);

                            // The encoded field is decoded back to plain text before comparing; a
                            // missing field stays "" and therefore differs from any non-empty
                            // channelId.
                            String oldChannelId = channelJson.optString(KEY_CHANNEL_ID_ENCRYPT, "");
                            if (StringUtils.isNotEmpty(oldChannelId)) {
                                oldChannelId = ByteCodec.decode(Base64Util.decode(oldChannelId));
                            }
                            if (!StringUtils.isEqual(oldChannelId, channelId)) {
                                isChannelChanged = true;
                            }

                            if (!StringUtils.isEqual(channelJson.optString(KEY_CHANNEL_ID, ""),
                                    channelId)) {
                                isChannelChanged = true;
                            }

                            // A reinstall gives a new install time, so the record is rewritten
                            // even when the ID is unchanged; a missing key reads as -1 and also
                            // forces a rewrite.
                            if (installTime != channelJson.optLong(KEY_INSTALL_TIME, -1)) {
                                isChannelChanged = true;
                            }

                        } catch (Exception e) {
                            // Any parse or decode failure means the stored data cannot be
                            // compared, so it is rewritten from scratch.
                            UcLog.logDebug(TAG, "saveChannelId",
                                    "检查SD卡渠道是否一致时Json解析出错");
                            isChannelChanged = true;
                        }
                    } else {
                        isChannelChanged = true;
                    }

                    if (isChannelChanged) {
                        // 当SD卡中的渠道数据有变化或者不存在时，重新保存渠道到SD卡
                        UcLog.logDebug(TAG, "saveChannelId",
                                String.format("SD卡的渠道不一致，需要保存渠道ID到 %s ", CONFIG_FILE_NAME));
                        // A fresh object replaces the old one, so unknown keys are dropped. The
                        // stream opens with append=false, which truncates the file before writing.
                        channelJson = new JSONObject();
                        channelJson.put(KEY_INSTALL_TIME, installTime);
                        channelJson.put(KEY_CHANNEL_ID, channelId);
                        channelJson.put(KEY_CHANNEL_ID_ENCRYPT, encryptChannelId);
                        FileOutputStream out = new FileOutputStream(config, false);
                        try {
                            out.write(channelJson.toString().getBytes());
                        } finally {
                            // close sits in finally so the file handle is released even if write
                            // throws; that IOException still reaches the catch below.
                            out.close();
                        }
                    } else {
                        UcLog.logDebug(TAG, "saveChannelId",
                                String.format("SD卡的渠道一致，不需要保存渠道ID到 %s ",
                                        CONFIG_FILE_NAME));
                    }
                    return;
                } catch (JSONException e) {
                    UcLog.logError(TAG, "saveChannelIdToSd", "", "JSON数据解析失败", e,
                            3, LogConfig.MODULE_NAME);
                    return;
                } catch (IOException e) {
                    UcLog.logError(TAG, "saveChannelIdToSd", "", "写入渠道ID到SD卡失败", e,
                            3, LogConfig.MODULE_NAME);
                    return;
                } catch (Exception e) {
                    UcLog.logError(TAG, "saveChannelIdToSd", "", "同步渠道ID到SD卡失败", e,
                            2, LogConfig.MODULE_NAME);
                    return;
                }
            } else {
                UcLog.logDebug(TAG, "saveChannelIdToSd", "渠道参数为空");
            }
        } else {
            UcLog.logWarnShort(TAG, "saveChannelIdToSd", "SD卡不可用");
        }

    }

    /**
     * Returns "" unless a usable record is found. Example: the file stores installTime 1000 but
     * AppEnv reports 2000 after a reinstall, so the method returns "" and the caller must supply
     * and save the ID again.
     */
    public static String readChannelId() {
        String readChannelId = "";
        String sdPath = getConfigFilePath();

        if (SdCardUtil.isAvailable()) {
            if (FileUtil.exists(sdPath)) {
                String jsonString = "";
                String channelId = "";
                String encryptChannelId = "";
                try {
                    jsonString = FileUtil.readFile(new File(sdPath));
                    JSONObject jsonObject = new JSONObject(jsonString);
                    long installTime = AppEnv.getInstallTime();

                    channelId = jsonObject.optString(KEY_CHANNEL_ID, "");
                    encryptChannelId = jsonObject.optString(KEY_CHANNEL_ID_ENCRYPT, "");


                    // sdk 版本小于9 版本 时去掉安装时间的判断逻辑
                    if (Build.VERSION.SDK_INT >= 9) {
                        // On API level 9 and above the stored install time must match. Otherwise
                        // "" is returned before any decoding and no resave happens. Below API 9
                        // this check is skipped entirely.
                        if (installTime != jsonObject.optLong(KEY_INSTALL_TIME, -1)) {
                            // 安装时间不一致，则需要重新从assets中取, 更新保存的渠道
                            UcLog.logDebug(TAG, "readChannelId", "安装时间不一致，需要从assets中更新保存渠道ID");
                            return readChannelId;
                        }

                        UcLog.logDebug(TAG, "readChannelId",
                                String.format("从 %s 文件读取渠道ID", CONFIG_FILE_NAME));
                    }

                    if (StringUtils.isEmpty(encryptChannelId)) {
                        readChannelId = channelId;
                    } else {
                        // 解密后的值用于下面与明文渠道ID的比较
                        encryptChannelId = ByteCodec.decode(Base64Util.decode(encryptChannelId));
                        // The decoded value is preferred, and the plain field is the fallback when
                        // decoding yields empty. encryptChannelId now holds the decoded text, and
                        // the resave check below relies on that.
                        if (StringUtils.isNotEmpty(encryptChannelId)) {
                            readChannelId = encryptChannelId;
                        } else {
                            readChannelId = channelId;
                        }
                    }
                } catch (JSONException e) {
                    // channelId holds whatever was read before the failure, often "", so a parse
                    // error usually makes the method return "".
                    readChannelId = channelId;
                    UcLog.logError(TAG, "readChannelIdFromSd", "", "JSON数据解析失败", null,
                            LogLevel.WARN.ordinal(), LogConfig.MODULE_NAME);
                } catch (IOException e) {
                    readChannelId = channelId;
                    UcLog.logError(TAG, "readChannelIdFromSd", "", "读取SD卡渠道ID文件失败", null,
                            LogLevel.WARN.ordinal(), LogConfig.MODULE_NAME);
                } catch (Exception e) {
                    readChannelId = channelId;
                    UcLog.logError(TAG, "readChannelIdFromSd", "", "读取SD卡渠道ID失败", e,
                            LogLevel.ERROR.ordinal(), LogConfig.MODULE_NAME);
                }

                if (StringUtils.isNotEmpty(readChannelId)) {
                    UcLog.logDebug(TAG, "readChannelIdFromSd",
                            String.format("从SD卡获取 channelId=%s 成功", readChannelId));
                }

                // Rewrites the record when the plain and decoded IDs differ. For example, plain
                // "A" with decoded "B" returns "B" and saves "B" in both fields. If the encoded
                // field was absent, encryptChannelId is "" while channelId is not, so the file is
                // rewritten with the encoded field added.
                if (StringUtils.isNotEmpty(readChannelId)
                        && !StringUtils.isEqual(channelId, encryptChannelId)) {
                    saveChannelId(readChannelId);
                }
            } else {
                UcLog.logDebug(TAG, "readChannelIdFromSd",
                        String.format("%s 文件不存在", CONFIG_FILE_NAME));
            }
        } else {
            UcLog.logWarnShort(TAG, "readChannelIdFromSd", "SD卡不可用");
        }

        return readChannelId;
    }
}
