/*
 * Backend stand-in for tests and manual runs (not the real server): tiny HTML pages for every path
 * of app/H5Paths, filled from the stand-in's state. Pages talk to the app through
 * window.android.appHandler(JSON.stringify({method, params})) and receive answers in window.h5Handler.
 */
package stub.backend;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.stream.Collectors;

import static stub.backend.Api.arr;
import static stub.backend.Api.db;
import static stub.backend.Api.each;
import static stub.backend.Api.find;
import static stub.backend.Api.s;

final class H5Pages {

    private H5Pages() {
    }

    /** The page for /h5/<name>/<name>.html, or null when there is none. */
    static String page(String path, Map<String, String> q) {
        String name = path.replaceFirst("^/h5/([\\w-]+)/\\1\\.html$", "$1");
        switch (name) {
            case "protocol":
                return html("用户协议", "<p>欢迎使用本平台。注册即表示您同意遵守本协议，妥善保管账号，并对发布的诊疗信息负责。</p>", q, "");
            case "institution-intro": {
                JsonObject ins = find(arr(db, "institutions"), "id", q.getOrDefault("institutionId", ""));
                return ins == null ? html("机构介绍", "<p>机构不存在</p>", q, "")
                        : html(s(ins, "name"), "<p>" + esc(s(ins, "intro")) + "</p><p>" + esc(s(ins, "tag")) + "</p>", q, "");
            }
            case "doctor-intro": {
                String id = q.getOrDefault("doctorId", "");
                JsonObject d = find(arr(db, "doctors"), "id", id);
                JsonObject a = find(arr(db, "accounts"), "uid", id);
                if (d == null && a != null) {
                    JsonObject p = Api.obj(a, "profile");
                    d = Api.o("name", s(p, "name"), "title", "", "hospital", "", "intro", s(a, "resume"));
                }
                return d == null ? html("医生介绍", "<p>医生不存在</p>", q, "")
                        : html(s(d, "name"), "<p>" + esc(s(d, "title") + " " + s(d, "hospital") + " " + s(d, "department")) + "</p><p>"
                        + esc(s(d, "intro")) + "</p>", q, "");
            }
            case "article-detail": {
                JsonObject art = find(arr(db, "articles"), "id", q.getOrDefault("id", ""));
                return art == null ? html("文章详情", "<p>文章不存在</p>", q, "")
                        : html(s(art, "title"), "<p>" + esc(s(art, "content")) + "</p>", q, "");
            }
            case "illness-decoration": {
                JsonObject order = find(arr(db, "orders"), "orderNo", q.getOrDefault("consultId", ""));
                return html("病情描述", "<p id=\"message\">" + esc(order == null ? "" : s(order, "message")) + "</p>"
                        + "<button id=\"upload\" onclick=\"window.android.selectUploadImg()\">上传图片</button><div id=\"images\"></div>", q,
                        "function _onImgUploaded(url){var i=document.createElement('img');i.src=url;i.width=80;"
                                + "document.getElementById('images').appendChild(i);}");
            }
            case "renbo-intro":
                return html("平台介绍", "<p>本平台连接医生与患者，提供在线咨询、预约和随访服务。</p>", q, "");
            case "invite":
                return html("邀请有奖", "<p>邀请患者关注您，即可获得积分奖励。</p>", q,
                        "call('showShareButton',{activityKey:'invite',id:''});");
            case "search-institution":
                return html("搜索机构", links(each(arr(db, "institutions")).map(x -> new String[]{s(x, "name"),
                        "/h5/institution-intro/institution-intro.html?institutionId=" + s(x, "id")})), q, "");
            case "search-doctor":
                return html("搜索医生", links(each(arr(db, "doctors")).map(x -> new String[]{s(x, "name"),
                        "/h5/doctor-intro/doctor-intro.html?doctorId=" + s(x, "id")})), q, "");
            case "score-rule":
                return html("积分规则", "<p>每邀请一位患者获得100积分；100积分可兑换1元，兑换后计入余额。</p>", q, "");
            default:
                return null;
        }
    }

    private static String links(java.util.stream.Stream<String[]> items) {
        return "<ul>" + items.map(x -> "<li><a href=\"#\" onclick=\"call('callNewNativePageForUrl',{urlStr:'" + x[1] + "'});return false;\">"
                + esc(x[0]) + "</a></li>").collect(Collectors.joining()) + "</ul>";
    }

    private static String html(String title, String body, Map<String, String> q, String script) {
        String query = q.entrySet().stream().map(e -> esc(e.getKey()) + "=" + esc(e.getValue())).collect(Collectors.joining("&amp;"));
        return """
                <!DOCTYPE html>
                <html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width,initial-scale=1">
                <title>%1$s</title></head><body>
                <h1>%1$s</h1>
                %2$s
                <p id="query">%3$s</p>
                <p id="status"></p>
                <button id="close" onclick="call('close',{})">关闭</button>
                <script>
                function call(method, params) {
                  if (window.android) { return window.android.appHandler(JSON.stringify({method: method, params: params})); }
                }
                window.h5Handler = function (msg) {
                  var m = typeof msg === 'string' ? JSON.parse(msg) : msg;
                  if (m.method === 'getTokenCallback') {
                    document.getElementById('status').textContent = m.params.token ? '已登录' : '未登录';
                  }
                };
                call('getToken', {});
                %4$s
                </script>
                </body></html>
                """.formatted(esc(title), body, query, script);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
