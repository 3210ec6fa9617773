/*
 * Drives ResponseProcessor through five paths: success, a server refusal, an HTTP error, a
 * connection failure and a processor with no view. It runs against the local server started before
 * each test. Each case subscribes, then waits on the main looper until a callback stores its
 * argument in answer. answer is set back to null before the next case, so the wait cannot pass on
 * the previous value. The failure callbacks return the handled flag, and the toasts list filled by
 * the stub view shows whether the processor toasted an unhandled error.
 */
package ren.qiutu.app;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import backend.LocalServer;
import me.lanvitia.lib.base.BaseView;
import me.lanvitia.lib.network.BusinessException;
import me.lanvitia.lib.network.NetClient;
import ren.qiutu.app.data.bean.User;
import ren.qiutu.app.data.remote.UserService;
import retrofit2.http.GET;
import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ResponseProcessorTest {

    /**
     * A GET on a path that this backend answers with 404, as the third case asserts.
     */
    interface MissingService {
        @GET("missing")
        Observable<User> missing();
    }

    private LocalServer server;
    /**
     * Only the string overload of toast records a message; the resource overload does nothing, so
     * the assertions see string messages alone.
     */
    private final List<String> toasts = new ArrayList<>();
    private final BaseView view = new BaseView() {
        @Override
        public void toast(String msg) {
            toasts.add(msg);
        }

        @Override
        public void toast(int res) {
        }
    };
    /**
     * Written by whichever callback fires on the main looper, and read by the conditions passed to
     * NetTests.await.
     */
    private Object answer;

    @Before
    public void setUp() {
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void envelopeAndErrorPaths() throws Exception {
        // Success: the data out of the envelope, delivered on the main thread.
        NetClient.create(UserService.class).loginByQQ("小明", "openid-1", "t", "60", "http://a/1.png", null, null, null)
                .subscribe(processor(false));
        NetTests.await(() -> answer != null);
        User user = (User) answer;
        assertEquals("小明", user.getUsername());
        assertEquals("http://a/1.png", user.getAvatar());
        assertNotNull(user.getToken());

        // A refusal (no openid): its code and message; unhandled, the message is toasted.
        answer = null;
        NetClient.create(UserService.class).loginByQQ("小明", null, null, null, null, null, null, null)
                .subscribe(processor(false));
        NetTests.await(() -> answer != null);
        // Code 1001 and its message come from the refusal. Because onFailure returned false, the
        // message also went to the view's toast, which the next line takes out.
        assertEquals(1001, ((BusinessException) answer).getCode());
        assertEquals("缺少openid", toasts.remove(0));

        // An HTTP error arrives as a refusal too; handled, nothing is toasted.
        answer = null;
        // With handled set to true, onFailure's return keeps the processor from toasting, and the
        // empty list proves it.
        NetClient.create(MissingService.class).missing().subscribe(processor(true));
        NetTests.await(() -> answer != null);
        assertEquals(404, ((BusinessException) answer).getCode());
        assertTrue(toasts.isEmpty());

        // No connection: onException, then the network toast.
        answer = null;
        // After this call the client points at a host it cannot reach, so the request fails with
        // an IOException. The base URL stays set for the rest of the test, so the last case fails
        // the same way.
        NetClient.init("http://api.fitness.example:8081/");
        NetClient.create(UserService.class).loginByQQ("小明", "openid-1", null, null, null, null, null, null)
                .subscribe(processor(false));
        NetTests.await(() -> answer != null);
        assertTrue(answer instanceof IOException);
        assertEquals("网络连接失败，请检查网络！", toasts.remove(0));

        // Without a view (the home's notice fetch) an unhandled error is only dropped.
        answer = null;
        // With a null view there is nowhere to toast. onException still receives the error, and
        // returning false only drops it.
        NetClient.create(UserService.class).loginByQQ(null, null, null, null, null, null, null, null)
                .subscribe(new ResponseProcessor<User>(null) {
                    @Override
                    public void onSuccess(User result) {
                    }

                    @Override
                    public boolean onFailure(BusinessException e) {
                        return false;
                    }

                    @Override
                    public boolean onException(IOException e) {
                        answer = e;
                        return false;
                    }
                });
        NetTests.await(() -> answer != null);
    }

    /**
     * Builds a processor bound to the stub view. handled is what both failure callbacks return,
     * and it decides whether the processor toasts the error.
     */
    private ResponseProcessor<User> processor(final boolean handled) {
        return new ResponseProcessor<User>(view) {
            @Override
            public void onSuccess(User result) {
                // The request ran off the main thread; this checks that success is delivered back
                // on the main looper.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                answer = result;
            }

            @Override
            public boolean onFailure(BusinessException e) {
                answer = e;
                return handled;
            }

            @Override
            public boolean onException(IOException e) {
                answer = e;
                return handled;
            }
        };
    }
}
