/*
 * Turns the RxJava events of a Retrofit call into three callbacks that subclasses implement:
 * onSuccess, onFailure and onFinish. onNext passes code 200 to onSuccess, maps other server codes
 * to localized messages and toasts, then calls onFailure. Codes 401, 402 and 22 close the wait
 * dialog and redirect to login instead. onError turns transport failures into onFailure calls with
 * a code. onFinish ends onNext, onError and onComplete, so after a normal response it can run
 * twice.
 */
package com.valvavia.android.model.net;

import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.model.BaseBean;
import com.valvavia.android.util.DialogHelperNew;
import com.valvavia.android.util.ToastUtil;

import io.reactivex.Observer;

import java.net.SocketTimeoutException;

import retrofit2.HttpException;

/**
 * @use 接口访问回调封装
 **/
public abstract class ApiCallback<M extends BaseBean> implements Observer<M> {
  @Override
  public void onError(Throwable e) {
    //retrofit网络错误行为
    e.printStackTrace();
    // The HTTP status is kept as the failure code, but the message is the generic network-error
    // text rather than the server's.
    if (e instanceof HttpException) {
      int code = ((HttpException) e).code();
      String msg = AppApplication.getContext().getString(R.string.state_network_error);
      onFailure(code, msg);
      ToastUtil.showToast(msg);
    } else if (e instanceof SocketTimeoutException) {
      //网络超时
      onFailure(1001, AppApplication.getContext().getString(R.string.connection_timed_out));
      // The toast shows the generic network-error text, not the timeout text given to onFailure.
      ToastUtil.showToast(AppApplication.getContext().getString(R.string.state_network_error));
    } else {
      //其他
      onFailure(1002, AppApplication.getContext().getString(R.string.httpConnError));
      // Any other throwable reports code 1002 with the connection-error text.
      ToastUtil.showToast(AppApplication.getContext().getString(R.string.state_network_error));
    }
    // Runs after every error branch.
    onFinish();
  }

  @Override
  public void onNext(M m) {
    //retrofit数据行为
    if(m.getCode() ==200){
      onSuccess(m);
    }else{
      // Stays null for unmapped codes and for codes 12 to 15, whose toasts are shown directly. In
      // those cases the server's own message goes to onFailure. Example: code 13 toasts the
      // family-exists text and then calls onFailure(13, m.getMessage()).
      String errorMsg = null;
      if (m.getCode() == 1) {
        errorMsg = AppApplication.getContext().getString(R.string.error_code_1);
      } else if (m.getCode() == 3) {
        errorMsg = AppApplication.getContext().getString(R.string.error_code_3);
      } else if (m.getCode() == 4){
        errorMsg = AppApplication.getContext().getString(R.string.error_code_4);
      } else if (m.getCode() == 5){
        errorMsg = AppApplication.getContext().getString(R.string.error_code_5);
      } else if (m.getCode() == 6){
        errorMsg = AppApplication.getContext().getString(R.string.error_code_6);
      } else if (m.getCode() == 7){
        errorMsg = AppApplication.getContext().getString(R.string.error_code_7);
      } else if (m.getCode() == 8){
        errorMsg = AppApplication.getContext().getString(R.string.error_code_8);
      } else if (m.getCode() == 9){
        errorMsg = AppApplication.getContext().getString(R.string.error_code_9);
      }else if (m.getCode() == 10){
        errorMsg = AppApplication.getContext().getString(R.string.error_code_10);
      }
      else if (m.getCode() == 401 || m.getCode() == 402) {
        //身份认证失败，跳转登录
        errorMsg = (AppApplication.getContext().getString(R.string.error_code_401));
        // The return below skips onFailure and onFinish, so the wait dialog is closed here and the
        // caller gets no further callback for this response.
        DialogHelperNew.dismissWait();
        AppApplication.toLogin(errorMsg);
        return;
      } else if (m.getCode() == 12){
        ToastUtil.showToast(AppApplication.getContext().getString(R.string.family_limit));
      } else if (m.getCode() == 13){
        ToastUtil.showToast(AppApplication.getContext().getString(R.string.family_already_exist));
      } else if (m.getCode() == 14){
        ToastUtil.showToast(AppApplication.getContext().getString(R.string.family_not_exist));
      } else if (m.getCode() == 15){
        ToastUtil.showToast(AppApplication.getContext().getString(R.string.family_not_invitation));
      }
      else if(m.getCode()==22){
        errorMsg = AppApplication.getContext().getResources().getString(R.string.member_remove_login);
        DialogHelperNew.dismissWait();
        AppApplication.toLogin(errorMsg);
        return;
      }
      // Mapped texts are toasted here; unmapped codes fall back to the server message without a
      // toast.
      if (errorMsg != null) {
        ToastUtil.showToast(errorMsg);
      } else{
        errorMsg = m.getMessage();
      }
      onFailure(m.getCode(), errorMsg);
    }
    // Reached after success and after every failure that does not redirect to login.
    onFinish();
  }

  @Override
  public void onComplete() {
    //retrofit完成时行为
    onFinish();
  }

  //回调接口
  public abstract void onSuccess(M m);
  /**
   * The code is either the server's response code, the HTTP status, or 1001 or 1002 for transport
   * failures.
   */
  public abstract void onFailure(int code, String errorMsg);
  public abstract void onFinish();
}
