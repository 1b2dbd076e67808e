/*
 * Exercises the task rules through real HTTP requests to the local server that StandInServer
 * starts. Each test gets a fresh server on a free port and two users added to its store. send
 * routes every request through that server as an HTTP proxy, with cookies from a fresh login, and
 * picks the host by path: /message paths get one host and the rest get the API host. Answers
 * posted to /tasks/answer feed a per-user correct rate, read from /tasks/clearinfo. Completed
 * tasks feed a daily count, a stage message polled from /message/message, and /user/status.
 */
package standin.server;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The task system's rules: answers judged against the key, and the tasks done of each user
 * counted once a day into stages, with a message for the task poll. */
public class TaskPathsTest {
    private static final String API = "http://adaptivelearningapi.studyapp.example";
    private StandInServer server;
    private Store.User amy;
    private Store.User bob;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which server.port() reports afterwards.
        server = StandInServer.start(0);
        amy = server.store().addUser("13900000001", null, "amy", "secret1");
        bob = server.store().addUser("13900000002", null, "bob", "secret1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JSONObject send(Store.User user, String path, String data) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL((path.startsWith("/message") ? "http://messageapi.studyapp.example" : API) + path).openConnection(
                new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.port())));
        // Every request logs the user in again and sends the uid and login_key cookies.
        con.setRequestProperty("Cookie", "uid=" + user.uid + "; login_key=" + server.store().login(user));
        // With null data the request goes out as a GET with no body. Otherwise HttpURLConnection
        // switches to POST and sends a form field data holding the URL-encoded JSON.
        if (data != null) {
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = con.getOutputStream();
            out.write(("data=" + URLEncoder.encode(data, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            out.close();
        }
        InputStream in = con.getInputStream();
        // Reads the whole reply and parses it as a JSON object. InputStream.readAllBytes needs
        // Java 9 or later.
        JSONObject reply = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        in.close();
        return reply;
    }

    private void answer(Store.User user, String question, String answer) throws Exception {
        // answer is inserted raw, so callers pass JSON text: an array, a list of objects or a
        // quoted string.
        send(user, "/tasks/answer", "{\"question_id\": \"" + question + "\", \"answer\": " + answer + "}");
    }

    @Test
    public void answersAreJudgedAgainstTheKeyIntoEachUsersRate() throws Exception {
        answer(amy, "q_jingting_fill", "[\" Coral\", \"WARM\"]"); // right: case and blanks aside
        answer(amy, "q_jingting_fill", "[\"warm\", \"coral\"]"); // wrong: the blanks in order
        answer(amy, "q_jingting_1", "[\"B\"]"); // right
        // The subject, verb and object come in a different order than in the sentence. This is
        // still expected to be judged right, since the reading rate below is 1.0.
        answer(amy, "q_jingdu_svo", "[{\"answer_type\": \"O\", \"answer_value\": \"their farms\"}, "
                + "{\"answer_type\": \"S\", \"answer_value\": \"The settlers\"}, {\"answer_type\": \"V\", \"answer_value\": \"moved\"}]");
        answer(amy, "q_jingdu_trans", "\"土地变贫瘠了\""); // no key: not judged
        answer(bob, "q_jingting_1", "[\"A\"]");

        // Listening is 2 right out of 3 judged answers, giving 2/3. Reading is 1 out of 1, because
        // the translation is not counted. The second user answered one listening question wrong,
        // giving 0.0.
        assertEquals(2.0 / 3, send(amy, "/tasks/clearinfo?learning_type=LISTENING", null).getJSONObject("data").getDoubleValue("correct_rate"), 1e-9);
        assertEquals(1.0, send(amy, "/tasks/clearinfo?learning_type=READING", null).getJSONObject("data").getDoubleValue("correct_rate"), 1e-9);
        assertEquals(0.0, send(bob, "/tasks/clearinfo?learning_type=LISTENING", null).getJSONObject("data").getDoubleValue("correct_rate"), 1e-9);
    }

    @Test
    public void theSixthTaskOfATypeADayPassesAStageForItsUserOnce() throws Exception {
        String[] reading = {"t_fandu_1", "t_jingdu_1", "t_readtpo_1", "t_fanduerr_1", "t_readniu_1"};
        // Completes five different reading tasks.
        for (String task : reading) {
            send(amy, "/tasks/complete", "{\"task_id\": \"" + task + "\"}");
        }
        send(amy, "/tasks/complete", "{\"task_id\": \"t_fandu_1\"}"); // again today: not counted
        // Five distinct tasks plus a repeat have produced no message yet.
        assertEquals(0, send(amy, "/message/message", null).getJSONArray("data").size());
        // The sixth distinct task is a grammar task, and the message it triggers names READING as
        // the learning type.
        send(amy, "/tasks/complete", "{\"task_id\": \"t_grammar_1\"}");

        assertEquals(0, send(bob, "/message/message", null).getJSONArray("data").size());
        JSONObject message = send(amy, "/message/message", null).getJSONArray("data").getJSONObject(0);
        assertEquals("ADAPTIVE_LEARNING_TASK_LEVEL_CLEAR", message.getString("event_code"));
        assertEquals("READING", message.getJSONObject("parameters").getString("learning_type"));
        // A second poll comes back empty, so each message is delivered only once.
        assertEquals(0, send(amy, "/message/message", null).getJSONArray("data").size());

        JSONObject status = send(amy, "/user/status", null).getJSONObject("data").getJSONObject("task_data");
        // Six distinct tasks count for today, because the repeat was not counted. Reading has
        // reached level "1".
        assertEquals(6, status.getIntValue("today_total_tasks"));
        assertEquals("1", status.getJSONObject("reading_data").getString("level"));
        assertEquals("1", status.getJSONObject("reading_data").getString("period_expected_upgrade_days"));
        assertEquals(0, send(bob, "/user/status", null).getJSONObject("data").getJSONObject("task_data").getIntValue("today_total_tasks"));
    }
}
