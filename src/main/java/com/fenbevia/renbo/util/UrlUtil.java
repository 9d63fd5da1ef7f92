package com.fenbevia.renbo.util;

import android.text.TextUtils;

import com.fenbevia.renbo.app.ApiPaths;
import com.fenbevia.renbo.app.AppConstants;

/**
 * <p>描述：把服务器相对路径补全为完整地址</p>
 */
public final class UrlUtil {

    private UrlUtil() {
    }

    /**
     * http/https/file/drawable等完整地址原样返回，空串返回空串，否则拼上服务器根地址
     */
    public static String resolveUrlOrFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return AppConstants.emptyString;
        }
        String lower = path.toLowerCase();
        if (lower.startsWith(ApiPaths.httpPrefix) || lower.startsWith(ApiPaths.httpsPrefix)
                || lower.startsWith(AppConstants.fileUriPrefix) || lower.startsWith(AppConstants.drawableUriPrefix)) {
            return path;
        }
        return ApiPaths.getServerBaseUrl().concat(path.startsWith(ApiPaths.slashPath) ? path : ApiPaths.slashPath.concat(path));
    }
}
