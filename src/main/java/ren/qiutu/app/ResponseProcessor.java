package ren.qiutu.app;

import java.io.IOException;

import me.lanvitia.lib.base.BaseView;
import me.lanvitia.lib.network.BusinessException;

import retrofit2.HttpException;

import rx.Subscriber;
import rx.exceptions.Exceptions;

/**
 * Subscriber of a NetClient call: the data goes to onSuccess, a refusal or an HTTP error to
 * onFailure, a failed connection to onException. What those leave unhandled (false) is toasted
 * through the view, when there is one.
 */
public abstract class ResponseProcessor<T> extends Subscriber<T> {

    private final BaseView view;

    public ResponseProcessor(BaseView view) {
        this.view = view;
    }

    public abstract void onSuccess(T result);

    public abstract boolean onFailure(BusinessException e);

    public abstract boolean onException(IOException e);

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            e = new BusinessException(httpException.code(), httpException.message());
        }

        if (e instanceof BusinessException) {
            if (!onFailure((BusinessException) e)) {
                toast(e.getMessage());
            }
        } else if (e instanceof IOException) {
            if (!onException((IOException) e)) {
                toast("网络连接失败，请检查网络！");
            }
        } else {
            throw Exceptions.propagate(e);
        }
    }

    private void toast(String msg) {
        if (view != null) {
            view.toast(msg);
        }
    }
}
