package unnamed;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.imkit.ImkitTests;
import com.jaltabex.lxy.volley.BaseResponse;
import com.jaltabex.lxy.volley.CommonCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CircleManagerTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    private static <T> CommonCallback<BaseResponse<T>> into(List<BaseResponse<?>> answers) {
        return new CommonCallback<BaseResponse<T>>() {
            @Override
            public void onResponse(BaseResponse<T> response) {
                answers.add(response);
            }
        };
    }

    /**
     * The group pages' calls take the room id as text; one that is not a number (or none) is
     * answered at once with -1 and no data, on the main thread, without a request: the black list,
     * the tags, adding and removing a tag.
     */
    @Test
    public void aRoomIdThatIsNoNumberFailsWithoutARequest() throws Exception {
        ImkitTests.signIn("10086", "Mara");
        List<BaseResponse<?>> answers = new ArrayList<>();
        CircleManager circles = CircleManager.getInstance();
        circles.fetchBlackList("room-7", into(answers));
        circles.getCircleTags(null, into(answers));
        circles.addCircleTag("", "hiking", into(answers));
        circles.removeCircleTag("7a", "12", into(answers));
        ImkitTests.idle();
        assertEquals(4, answers.size());
        for (BaseResponse<?> answer : answers) {
            assertEquals(-1, answer.getResultCode());
            assertEquals("bad room id", answer.getErrorMsg());
            assertNull(answer.getData());
        }
    }

    /** A synced group whose name is text and whose tags are a list is kept. */
    @Test
    public void aSyncedGroupWithANameAndTagsIsKept() throws Exception {
        ImkitTests.signIn("10086", "Mara");
        GroupJsonParser.parse(new JSONObject("{\"id\":7,\"name\":\"Hikers\",\"lastTimeName\":\"Hikers\","
                + "\"tags\":[{\"tagId\":1,\"tagName\":\"walks\"},{\"tagId\":2,\"tagName\":\"hills\"}]}"), null);
        assertNotNull(CircleManager.getInstance().getCachedGroupInfo("7"));
    }
}
