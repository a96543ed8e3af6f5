/*
 * Connects the data binding runtime to this app's layouts through three lookups over fixed tables.
 * getLayoutId turns a root view's tag string into a layout resource id. getDataBinder takes that
 * id and the view, checks the tag again, and builds the matching binding class.
 * convertBrIdToString turns a numeric bindable-property id into its name. The tag-to-id switch and
 * the id-to-binding switch must list the same seventeen layouts with the same tag strings, or a
 * view resolved by one is rejected or ignored by the other. The only state is the static name
 * table in InnerBrLookup.
 */
package android.databinding;

import android.view.View;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.databinding.CompletePasswordActivityBindingImpl;
import com.galbeto.fauna.doduo.databinding.LoginActivityBindingImpl;
import com.galbeto.fauna.doduo.databinding.ProgressLayoutMvvmBindingImpl;
import com.galbeto.fauna.doduo.databinding.RegisterActivityBindingImpl;
import com.galbeto.fauna.doduo.databinding.BankListActivityBindingImpl;
import com.galbeto.fauna.doduo.databinding.BankListItemLayoutBindingImpl;
import com.galbeto.fauna.doduo.databinding.LoadingErrorBindingImpl;
import com.galbeto.fauna.doduo.databinding.LoadingErrorMvvmBindingImpl;
import com.galbeto.fauna.doduo.databinding.ProgressDialogMvvmBindingImpl;
import com.galbeto.fauna.doduo.databinding.WalletAddCardStepOneActivityBindingImpl;
import com.galbeto.fauna.doduo.databinding.WalletAddCardStepThreeActivityBindingImpl;
import com.galbeto.fauna.doduo.databinding.WalletAddCardStepTwoActivityBindingImpl;
import com.galbeto.fauna.doduo.databinding.WalletAddCardVerifyMobileDialogBindingImpl;
import com.galbeto.fauna.doduo.databinding.WalletBillDetailActivityBindingImpl;
import com.galbeto.fauna.doduo.databinding.WalletInformationActivityBindingImpl;
import com.galbeto.fauna.doduo.databinding.WalletResultActivityBindingImpl;
import com.galbeto.fauna.doduo.databinding.WalletWithdrawActivityLayoutBindingImpl;

/**
 * Holds no instance state, so every instance answers the same way; each lookup is a plain switch
 * or array index over constants.
 */
class DataBinderMapperImpl extends DataBinderMapper {
  public DataBinderMapperImpl() {
  }
  /**
   * Returns a new binding for a single-root layout, built fresh on every call with nothing cached.
   * Each known layoutId case has the same three outcomes: a null tag throws RuntimeException, a
   * tag other than the layout's own "layout/<name>_0" string throws IllegalArgumentException, and
   * only the exact tag constructs the binding over the given view and component.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Every case body is a braced block, which lets each one declare its own final tag variable
    // without clashing with the others.
    switch(layoutId) {
      case R.layout.complete_password_activity: {
        final Object tag = view.getTag();
        // This null check is kept apart from the equals test because "...".equals(null) just
        // returns false; without it, a missing tag would be reported as an invalid tag instead of
        // the distinct "must have a tag" error.
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        // The tag must equal the expected string exactly. For example, a login_activity view
        // tagged "layout/register_activity_0" is rejected below even though both tags are known.
        if ("layout/complete_password_activity_0".equals(tag)) {
          return new CompletePasswordActivityBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for complete_password_activity is invalid. Received: " + tag);
      }
      case R.layout.login_activity: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/login_activity_0".equals(tag)) {
          return new LoginActivityBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for login_activity is invalid. Received: " + tag);
      }
      case R.layout.progress_layout_mvvm: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/progress_layout_mvvm_0".equals(tag)) {
          return new ProgressLayoutMvvmBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for progress_layout_mvvm is invalid. Received: " + tag);
      }
      case R.layout.register_activity: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/register_activity_0".equals(tag)) {
          return new RegisterActivityBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for register_activity is invalid. Received: " + tag);
      }
      case R.layout.bank_list_activity: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/bank_list_activity_0".equals(tag)) {
          return new BankListActivityBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bank_list_activity is invalid. Received: " + tag);
      }
      case R.layout.bank_list_item_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/bank_list_item_layout_0".equals(tag)) {
          return new BankListItemLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bank_list_item_layout is invalid. Received: " + tag);
      }
      // loading_error and loading_error_mvvm are separate layouts with separate tags; the _mvvm
      // suffix is part of the match, so neither tag is accepted for the other id.
      case R.layout.loading_error: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/loading_error_0".equals(tag)) {
          return new LoadingErrorBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for loading_error is invalid. Received: " + tag);
      }
      case R.layout.loading_error_mvvm: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/loading_error_mvvm_0".equals(tag)) {
          return new LoadingErrorMvvmBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for loading_error_mvvm is invalid. Received: " + tag);
      }
      case R.layout.progress_dialog_mvvm: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/progress_dialog_mvvm_0".equals(tag)) {
          return new ProgressDialogMvvmBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for progress_dialog_mvvm is invalid. Received: " + tag);
      }
      // The three add-card steps are separate layouts, and each case accepts only the tag of its
      // own step.
      case R.layout.wallet_add_card_step_one_activity: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/wallet_add_card_step_one_activity_0".equals(tag)) {
          return new WalletAddCardStepOneActivityBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for wallet_add_card_step_one_activity is invalid. Received: " + tag);
      }
      case R.layout.wallet_add_card_step_two_activity: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/wallet_add_card_step_two_activity_0".equals(tag)) {
          return new WalletAddCardStepTwoActivityBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for wallet_add_card_step_two_activity is invalid. Received: " + tag);
      }
      case R.layout.wallet_add_card_step_three_activity: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/wallet_add_card_step_three_activity_0".equals(tag)) {
          return new WalletAddCardStepThreeActivityBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for wallet_add_card_step_three_activity is invalid. Received: " + tag);
      }
      case R.layout.wallet_add_card_verify_mobile_dialog: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/wallet_add_card_verify_mobile_dialog_0".equals(tag)) {
          return new WalletAddCardVerifyMobileDialogBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for wallet_add_card_verify_mobile_dialog is invalid. Received: " + tag);
      }
      case R.layout.wallet_bill_detail_activity: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/wallet_bill_detail_activity_0".equals(tag)) {
          return new WalletBillDetailActivityBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for wallet_bill_detail_activity is invalid. Received: " + tag);
      }
      case R.layout.wallet_information_activity: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/wallet_information_activity_0".equals(tag)) {
          return new WalletInformationActivityBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for wallet_information_activity is invalid. Received: " + tag);
      }
      case R.layout.wallet_result_activity: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/wallet_result_activity_0".equals(tag)) {
          return new WalletResultActivityBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for wallet_result_activity is invalid. Received: " + tag);
      }
      case R.layout.wallet_withdraw_activity_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/wallet_withdraw_activity_layout_0".equals(tag)) {
          return new WalletWithdrawActivityLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for wallet_withdraw_activity_layout is invalid. Received: " + tag);
      }
    }
    // Any layoutId with no case ends here with null rather than an exception, including the 0 that
    // getLayoutId returns for an unknown tag, so callers must check the result.
    return null;
  }

  /**
   * This multi-view overload returns null for every argument, so no layout in this mapper gets a
   * binding built from an array of root views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }

  /**
   * Inverse of the tag check in getDataBinder. For example, "layout/wallet_result_activity_0"
   * yields R.layout.wallet_result_activity, which then passes that method's equals test for the
   * same view. The case order differs from getDataBinder, which has no effect because every label
   * is distinct and a string switch matches by equality.
   */
  @Override
  public int getLayoutId(String tag) {
    // The guard is needed because a switch on a null String throws NullPointerException in Java;
    // null maps to the same 0 as an unknown tag.
    if (tag == null) {
      return 0;
    }
    switch(tag) {
      case "layout/register_activity_0":
        return R.layout.register_activity;
      case "layout/complete_password_activity_0":
        return R.layout.complete_password_activity;
      case "layout/progress_layout_mvvm_0":
        return R.layout.progress_layout_mvvm;
      case "layout/login_activity_0":
        return R.layout.login_activity;
      case "layout/bank_list_activity_0":
        return R.layout.bank_list_activity;
      case "layout/bank_list_item_layout_0":
        return R.layout.bank_list_item_layout;
      case "layout/loading_error_0":
        return R.layout.loading_error;
      case "layout/loading_error_mvvm_0":
        return R.layout.loading_error_mvvm;
      case "layout/progress_dialog_mvvm_0":
        return R.layout.progress_dialog_mvvm;
      case "layout/wallet_add_card_step_one_activity_0":
        return R.layout.wallet_add_card_step_one_activity;
      case "layout/wallet_add_card_step_two_activity_0":
        return R.layout.wallet_add_card_step_two_activity;
      case "layout/wallet_add_card_step_three_activity_0":
        return R.layout.wallet_add_card_step_three_activity;
      case "layout/wallet_add_card_verify_mobile_dialog_0":
        return R.layout.wallet_add_card_verify_mobile_dialog;
      case "layout/wallet_bill_detail_activity_0":
        return R.layout.wallet_bill_detail_activity;
      case "layout/wallet_information_activity_0":
        return R.layout.wallet_information_activity;
      case "layout/wallet_result_activity_0":
        return R.layout.wallet_result_activity;
      case "layout/wallet_withdraw_activity_layout_0":
        return R.layout.wallet_withdraw_activity_layout;
      default:
        break;
    }
    // 0 is the not-found result for both null and unrecognised tags; any tag not spelled exactly
    // as a case label, down to letter case and suffix, lands here.
    return 0;
  }

  /**
   * Indexes straight into sKeys, so the id is the array position: 0 gives "_all", 4 gives
   * "progress", 26 gives "viewModel", 32 gives "retryCommand", and 33, the array length, is
   * already out of range.
   */
  @Override
  public String convertBrIdToString(int id) {
    // Any id outside 0..length-1 yields null instead of an index exception. The ids are those of
    // com.galbeto.fauna.doduo.BR; a gap in them gives null too.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }

  /**
   * Nested holder for the name table. Java initialises a class on first access to its static
   * field, so the array is built on the first convertBrIdToString call rather than when the mapper
   * is loaded.
   */
  private static class InnerBrLookup {
    /**
     * Entry i is the name for id i, with null at positions 3 and 5 where no name exists. Inserting
     * or removing an entry shifts every later name onto the wrong id, so the order must follow the
     * ids exactly.
     */
    static String[] sKeys = new String[]{
      "_all",
      "shareInfo",
      "idCard",
      null,
      "progress",
      null,
      "bankName",
      "cardNo",
      "flowInstanceId",
      "failReason",
      "id",
      "bankProvince",
      "tradeInfo",
      "verifyCode",
      "bankInfo",
      "verifyFlowStatus",
      "personPhotoUrl",
      "command",
      "verifyFlowInstanceId",
      "bankCity",
      "bindMobile",
      "idCardFrontUrl",
      "bankCardFrontUrl",
      "isWithdrawVerified",
      "cardId",
      "name",
      "viewModel",
      "idCardBackUrl",
      "isWithdrawDefault",
      "status",
      "errorInfo",
      "loading",
      "retryCommand"};
  }
}
