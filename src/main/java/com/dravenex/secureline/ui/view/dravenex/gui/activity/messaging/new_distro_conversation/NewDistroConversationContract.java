/*
 * Declares the two sides of the new distro conversation screen. The view shows errors, progress
 * and pickers and opens the result, and the presenter owns the draft and drives creation. The view
 * extends Checkable so the presenter can ask whether it may still act. The presenter extends
 * Lifecycle for start and onDestroy.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.new_distro_conversation;

import app.base.Checkable;
import app.base.Lifecycle;
import app.conversation.ConversationChannel;
import app.distro.DistroConversation;
import messaging.MessagingTemplateSelectable;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class NewDistroConversationContract {

  public interface ConversationView extends Checkable {

    void closeScreen();

    void showSubjectEmptyError();

    void showParticipantsLimitError(int maxParticipants);

    void showErrorMessage(@NonNull String message);

    void showContactNotSelectedError();

    void showSharedGroupNotSelectedError();

    void showNoNetworkError();

    void showInvalidSubjectAlert();

    void showUnknownServerError();

    void dismissProgressDialog();

    void showProgressDialog();

    void openConversation(long id);

    void showChannelSelector(@NonNull ArrayList<ConversationChannel> channels);

    void showSharedGroupNotFoundError();

    void openTemplateSelector(long chatId);

    @NonNull
    BaseActivity getActivity();

    void setNextButtonEnabled(boolean enabled);
  }

  /**
   * The activity calls these from its click and picker handlers once start has run.
   */
  public interface ConversationPresenter extends Lifecycle {

    void createConversation();

    void selectChannel(@NonNull ConversationChannel conversationChannel);

    @NonNull
    DistroConversation getGroupDraft();

    void selectWhatsappTemplate(@NonNull MessagingTemplateSelectable templatesSelectable);
  }
}
