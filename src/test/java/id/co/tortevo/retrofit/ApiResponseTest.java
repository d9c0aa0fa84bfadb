/*
 * Checks how ApiResponse reads the server envelope: the code and messages come from meta, and data
 * comes back as raw JSON text.
 */
package id.co.tortevo.retrofit;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's envelope: the app reads every answer's code and messages through it. */
@RunWith(RobolectricTestRunner.class)
public class ApiResponseTest {

    @Test
    public void readsCodeMessagesAndData() {
        ApiResponse ok = new ApiResponse("{\"meta\":{\"code\":200,\"messages\":[\"a\",\"b\",\"a\"]},\"data\":{\"x\":1}}");
        assertEquals(200, ok.getStatusCode());
        // Messages keep their order and duplicates, and joinMessages puts the separator only
        // between them.
        assertEquals(Arrays.asList("a", "b", "a"), ok.getMessages());
        assertEquals("a, b, a", ok.joinMessages(", "));
        assertEquals("{\"x\":1}", ok.getData());
    }

    @Test
    public void takesErrorCodeAndASingleMessage() {
        // Without meta.code, error_code gives the status, and a single message string becomes a
        // one-item list.
        ApiResponse refused = new ApiResponse("{\"meta\":{\"error_code\":422,\"message\":\"Nomor salah\"}}");
        assertEquals(422, refused.getStatusCode());
        assertEquals(Collections.singletonList("Nomor salah"), refused.getMessages());
    }

    @Test
    public void malformedAnswerLeavesNoCodeAndNoMessages() {
        // Text that is not JSON gives status 0, and joinMessages falls back to its fixed
        // placeholder text.
        ApiResponse broken = new ApiResponse("<html>");
        assertEquals(0, broken.getStatusCode());
        assertEquals("unkwon messages", broken.joinMessages(" "));
    }
}
