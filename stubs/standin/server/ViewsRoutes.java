// Stand-in server (not part of the app): the shared views' spoken-answer uploads.
package standin.server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The shared views' answer to the spoken answer that
 * StartRecordPopupWindow uploads (multipart field "voice" with question_id, voice_length and
 * type), kept with its bytes in the store's "voices" table under the answer's v_id (ProfileRoutes
 * serves them at /toeflpractice/voicefile/<v_id>). SpeakRoutes owns the two paths (POST
 * /toeflpractice/voices and /tpospeak/voices) and hands the upload here.
 */
final class ViewsRoutes {

    private ViewsRoutes() {
    }

    /** The reply's data is UploadPhotoData: status "1" when the recording was kept. */
    static Object uploadVoice(Call call, String vid) {
        byte[] voice = call.files.get("voice");
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        if (voice == null || voice.length == 0 || call.param("question_id") == null) {
            data.put("status", "0");
            data.put("message", "没有收到录音");
            return call.ok(data);
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("v_id", vid);
        row.put("path", call.path);
        row.put("question_id", call.param("question_id"));
        row.put("voice_length", call.param("voice_length"));
        row.put("type", call.param("type"));
        row.put("voice", voice);
        row.put("uid", call.user == null ? null : call.user.uid);
        call.store.table("voices").add(row);
        data.put("status", "1");
        data.put("message", "");
        return call.ok(data);
    }
}
