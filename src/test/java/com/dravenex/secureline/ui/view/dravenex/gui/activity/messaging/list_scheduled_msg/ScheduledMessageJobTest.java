package com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.list_scheduled_msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.client.StorageGateway;
import app.request.GetUserDetailsRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import app.build.PrefsStore;
import app.contacts8.MessagingTemplateStore;
import app.conversation.delete.EventBus;
import app.data2.ScheduleRepository;
import app.database.DatabaseHelper;
import app.dialogs.PickItemDialog;
import app.messaging.ListMessagingTemplatesRequest;
import app.navigation.IntentFactory;
import app.schedule.ScheduledMessage;
import app.scheduled.ScheduledItemsRequest;
import app.scheduling.ScheduledMessageService;
import app.template.MessagingTemplateApi;
import backoffice.BackOffice;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.add_update_scheduled_msg.AddUpdateScheduledMessageActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_conversation.NewConversationActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.messaging_templates.MessagingTemplatesActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.fragment.messaging_template.details.MessagingTemplateDetailsFragment;
import com.dravenex.secureline.ui.view.dravenex.gui.fragment.messaging_template.list.ListMessagingTemplatesFragment;
import com.dravenex.secureline.ui.view.dravenex.gui.fragment.scheduledmessages.details.ScheduledMessageDetailsFragment;
import com.dravenex.sl2_valritor.JobTests;
import com.dravenex.sl2_valritor.R;
import dialogs.ActionDialog;
import dialogs.DatePickerDialog;
import dialogs.TimePickerDialog;
import messages.ListScheduledMessagesRequest;
import messaging.MessagingTemplate;
import na.ConversationType;

/**
 * Signed-in alice schedules a message on the app's own screens: the list screen's add button opens the editor,
 * she picks bob (the event the new-conversation screen posts), types the text, picks a date and a time in the
 * pickers the editor opens and saves; the request reaches the back-office stand-in and the list screen shows it.
 * Disabling and deleting it from the list's own actions reach the server and update the list. A time in the past
 * is refused by the editor's own check, with its error, and nothing is sent. On the templates screen alice adds a
 * messaging template, which reaches the server and then shows in the templates list.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduledMessageJobTest {
    private static final String TEXT = "Shift starts at 9";
    private BackOffice office;
    private Application app;

    @Before
    public void signIn() throws Exception {
        office = BackOffice.start();
        app = RuntimeEnvironment.getApplication();
        // The device is online: its active network reaches the internet.
        JobTests.goOnline(app);
        // A fresh install: the app's database keeps nothing from an earlier test in this process, as the
        // logout wipe (AppLifecycle.clearUserData) leaves it.
        DatabaseHelper.getInstance().clear();
        // Signed in as the app does after its identity step: the login answer stores the domain, the token and
        // (LoginHandler) the selected member.
        String tokenBefore = PrefsStore.getInstallationId(app);
        GetUserDetailsRequest login = new GetUserDetailsRequest();
        login.userName = "alice";
        login.password = "alice-pass";
        login.setAction(office.baseUrl);
        StorageGateway.getInstance().login(app, login);
        waitFor(() -> PrefsStore.isUserLoggedIn(app) && PrefsStore.getInstallationId(app) != null
                && !PrefsStore.getInstallationId(app).equals(tokenBefore) && PrefsStore.getSyncStateTime(app) == 101);
    }

    @After
    public void stop() {
        office.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    private ListScheduledMessagesActivity openList() throws Exception {
        ListScheduledMessagesActivity list = Robolectric.buildActivity(ListScheduledMessagesActivity.class,
                IntentFactory.newScheduledMessagesListIntent(app)).setup().get();
        ShadowLooper.idleMainLooper();
        // The first visit shows the disclaimer; alice accepts it and the list stays open.
        Fragment disclaimer = list.getSupportFragmentManager().findFragmentByTag("ScheduledMessageDisclaimerBottomDialog");
        assertNotNull(disclaimer);
        disclaimer.getView().findViewById(R.id.ok).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(list.isFinishing());
        return list;
    }

    private ScheduledMessageDetailsFragment openEditor(ListScheduledMessagesActivity list) throws Exception {
        list.findViewById(R.id.fab).performClick();
        Intent next = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(AddUpdateScheduledMessageActivity.class.getName(), next.getComponent().getClassName());
        AddUpdateScheduledMessageActivity editor = Robolectric.buildActivity(AddUpdateScheduledMessageActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.newScheduledMessage), editor.titleView.getText().toString());
        Fragment shown = editor.getCurrentFragment();
        assertTrue(shown instanceof ScheduledMessageDetailsFragment);
        return (ScheduledMessageDetailsFragment) shown;
    }

    /** Bob chosen as the one-to-one recipient, as NewConversationActivity posts it. */
    private static void chooseBob() {
        EventBus.getInstance().notifyListeners("EVENT_CONTACT_SELECTED_FOR_SCHEDULED_CONV",
                new NewConversationActivity.SelectionResult(ConversationType.OneToOne,
                        Collections.singletonList(102L), Collections.emptyList(), null, "Bob"));
        ShadowLooper.idleMainLooper();
    }

    /** Taps the date, moves the picker to the day; taps the hours, sets the time and submits. */
    private static void pickTime(ScheduledMessageDetailsFragment details, Calendar when) {
        details.getView().findViewById(R.id.date).performClick();
        ShadowLooper.idleMainLooper();
        DatePickerDialog datePicker = (DatePickerDialog) details.getParentFragmentManager().findFragmentByTag(DatePickerDialog.TAG);
        assertNotNull(datePicker);
        DatePicker picker = datePicker.getView().findViewById(R.id.date_picker);
        if (picker.getDayOfMonth() == when.get(Calendar.DAY_OF_MONTH) && picker.getMonth() == when.get(Calendar.MONTH)) {
            datePicker.getView().findViewById(R.id.today).performClick();
        } else {
            picker.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        }
        ShadowLooper.idleMainLooper();
        details.getView().findViewById(R.id.hours).performClick();
        ShadowLooper.idleMainLooper();
        TimePickerDialog timePicker = (TimePickerDialog) details.getParentFragmentManager().findFragmentByTag(TimePickerDialog.TAG);
        assertNotNull(timePicker);
        TimePicker clock = timePicker.getView().findViewById(R.id.time_picker);
        clock.setHour(when.get(Calendar.HOUR_OF_DAY));
        clock.setMinute(when.get(Calendar.MINUTE));
        timePicker.getView().findViewById(R.id.submit).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<ScheduledMessage> stored() {
        List<ScheduledMessage> rows = ScheduleRepository.getInstance().listMessages(101, null);
        return rows == null ? Collections.emptyList() : rows;
    }

    /** The server's own list of alice's scheduled messages, read with the app's API class and her stored token. */
    private List<ScheduledMessage> onServer() {
        ListScheduledMessagesRequest request = new ListScheduledMessagesRequest();
        request.setAuthenticationToken(PrefsStore.getInstallationId(app));
        request.setAction(office.baseUrl);
        ScheduledItemsRequest answer = ScheduledMessageService.getInstance().listScheduledMessages(request);
        assertTrue(answer.isSuccess());
        return answer.page.items;
    }

    /** Long-presses the list's first row and taps the action of that tag in the dialog the list opens. */
    private static void pickAction(ListScheduledMessagesActivity list, String action) {
        RecyclerView rows = list.recyclerView;
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder first = rows.findViewHolderForAdapterPosition(0);
        assertNotNull(first);
        first.itemView.findViewById(R.id.row).performLongClick();
        ShadowLooper.idleMainLooper();
        PickItemDialog dialog = (PickItemDialog) list.getSupportFragmentManager().findFragmentByTag(PickItemDialog.logTag);
        assertNotNull(dialog);
        View choice = dialog.getView().findViewWithTag(action);
        assertNotNull(action, choice);
        choice.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aliceSchedulesAMessageAndTheListShowsItThenDisablesAndDeletesIt() throws Exception {
        ListScheduledMessagesActivity list = openList();
        waitFor(() -> list.emptyContainer.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.youHaveNoScheduledMessages), list.emptyText.getText().toString());

        ScheduledMessageDetailsFragment details = openEditor(list);
        View form = details.getView();
        chooseBob();
        assertEquals("Bob", text(form, R.id.newConvSubjectValue));
        ((TextView) form.findViewById(R.id.bodyInput)).setText(TEXT);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 9);
        tomorrow.set(Calendar.MINUTE, 30);
        pickTime(details, tomorrow);
        form.findViewById(R.id.addUpdateSchedMsgButton).performClick();
        // The server took it, the app stored it, and the editor closed with its result.
        waitFor(() -> details.requireActivity().isFinishing());
        waitFor(() -> list.adapter.getItemCount() == 1);
        assertEquals(TEXT, list.adapter.visibleItems.get(0).getBody());
        // The list's sync button fetches alice's list from the server: the message is active there.
        list.syncButton.performClick();
        waitFor(() -> list.adapter.getItemCount() == 1
                && list.adapter.visibleItems.get(0).getStatus() == ScheduledMessage.Status.Active.ordinal());
        ScheduledMessage shown = list.adapter.visibleItems.get(0);
        assertEquals(TEXT, shown.getBody());
        assertFalse(shown.isUrgent());
        assertEquals(View.GONE, list.emptyContainer.getVisibility());
        long id = shown.getMessageId();
        assertEquals(1, stored().size());
        assertEquals(id, stored().get(0).getMessageId());
        assertEquals(1, onServer().size());
        assertEquals(TEXT, onServer().get(0).getBody());
        assertEquals(id, onServer().get(0).getMessageId());

        // Disable from the list's own actions: the server and the row both turn inactive.
        pickAction(list, "DISABLE_ACTION");
        waitFor(() -> list.adapter.visibleItems.get(0).getStatus() == ScheduledMessage.Status.InActive.ordinal());
        assertEquals(ScheduledMessage.Status.InActive.ordinal(), onServer().get(0).getStatus());
        assertEquals(ScheduledMessage.Status.InActive.ordinal(), stored().get(0).getStatus());

        // Delete, confirmed in the warning the list opens: gone on the server, in the app's database and on screen.
        pickAction(list, "DELETE_ACTION");
        ActionDialog confirm = (ActionDialog) list.getSupportFragmentManager().findFragmentByTag(ActionDialog.TAG);
        assertNotNull(confirm);
        confirm.firstButton.performClick();
        waitFor(() -> list.adapter.getItemCount() == 0);
        assertEquals(View.VISIBLE, list.emptyContainer.getVisibility());
        assertTrue(onServer().isEmpty());
        assertTrue(stored().isEmpty());
    }

    @Test
    public void aTimeInThePastShowsTheScreensErrorAndSendsNothing() throws Exception {
        ListScheduledMessagesActivity list = openList();
        ScheduledMessageDetailsFragment details = openEditor(list);
        View form = details.getView();
        chooseBob();
        ((TextView) form.findViewById(R.id.bodyInput)).setText(TEXT);
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        pickTime(details, midnight);
        form.findViewById(R.id.addUpdateSchedMsgButton).performClick();
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }

        View error = form.findViewById(R.id.dateTimeError);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(app.getString(R.string.errDateTimeLowerNow), text(form, R.id.dateTimeError));
        assertEquals(View.GONE, form.findViewById(R.id.bodyError).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.convError).getVisibility());
        // The editor stays open, and neither the server nor the app's database holds a message.
        assertFalse(details.requireActivity().isFinishing());
        assertTrue(onServer().isEmpty());
        assertTrue(stored().isEmpty());
        assertEquals(0, list.adapter.getItemCount());
    }

    /** The fragment the templates screen's nav host shows. */
    private static Fragment shownIn(FragmentActivity screen) {
        Fragment host = screen.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getFragments().get(0);
    }

    @Test
    public void aliceAddsAMessagingTemplateAndTheTemplatesListShowsIt() throws Exception {
        MessagingTemplatesActivity screen = Robolectric.buildActivity(MessagingTemplatesActivity.class,
                IntentFactory.newMessagingTemplatesIntent(app)).setup().get();
        ShadowLooper.idleMainLooper();
        ListMessagingTemplatesFragment templates = (ListMessagingTemplatesFragment) shownIn(screen);
        waitFor(() -> templates.binding.noMessagingTemplatesContainer.getVisibility() == View.VISIBLE);

        templates.binding.addButton.performClick();
        ShadowLooper.idleMainLooper();
        MessagingTemplateDetailsFragment details = (MessagingTemplateDetailsFragment) shownIn(screen);
        assertEquals(app.getString(R.string.addMessagingTemplate), details.binding.title.getText().toString());
        details.binding.input.setText("On my way");
        details.binding.acceptButton.performClick();
        // The server's answer reaches the app's own store of templates.
        waitFor(() -> !MessagingTemplateStore.getInstance().getMessagingTemplates(101, null).isEmpty());

        screen.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        ListMessagingTemplatesFragment back = (ListMessagingTemplatesFragment) shownIn(screen);
        waitFor(() -> back.adapter != null && back.adapter.getItemCount() == 1);
        assertEquals("On my way", back.adapter.items.get(0).body);
        assertEquals(View.GONE, back.binding.noMessagingTemplatesContainer.getVisibility());
        List<MessagingTemplate> onServer = onServerTemplates();
        assertEquals(1, onServer.size());
        assertEquals("On my way", onServer.get(0).body);
        assertEquals(back.adapter.items.get(0).templateId, onServer.get(0).templateId);
    }

    @Test
    public void theTemplateDetailsBackButtonReturnsToTheTemplatesList() throws Exception {
        MessagingTemplatesActivity screen = Robolectric.buildActivity(MessagingTemplatesActivity.class,
                IntentFactory.newMessagingTemplatesIntent(app)).setup().get();
        ShadowLooper.idleMainLooper();
        ((ListMessagingTemplatesFragment) shownIn(screen)).binding.addButton.performClick();
        ShadowLooper.idleMainLooper();
        ((MessagingTemplateDetailsFragment) shownIn(screen)).binding.backButton.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shownIn(screen) instanceof ListMessagingTemplatesFragment);
    }

    private List<MessagingTemplate> onServerTemplates() {
        ListMessagingTemplatesRequest request = new ListMessagingTemplatesRequest();
        request.setAuthenticationToken(PrefsStore.getInstallationId(app));
        request.setAction(office.baseUrl);
        return MessagingTemplateApi.listMessagingTemplates(request).templates.items;
    }

    /** The editor the list opens for a tapped row. */
    private ScheduledMessageDetailsFragment openRow(ListScheduledMessagesActivity list) throws Exception {
        list.onItemClick(list.adapter.visibleItems.get(0));
        Intent next = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(AddUpdateScheduledMessageActivity.class.getName(), next.getComponent().getClassName());
        AddUpdateScheduledMessageActivity editor = Robolectric.buildActivity(AddUpdateScheduledMessageActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        return (ScheduledMessageDetailsFragment) editor.getCurrentFragment();
    }

    @Test
    public void aliceEditsAScheduledMessageFromTheList() throws Exception {
        ListScheduledMessagesActivity list = openList();
        ScheduledMessageDetailsFragment details = openEditor(list);
        chooseBob();
        ((TextView) details.getView().findViewById(R.id.bodyInput)).setText(TEXT);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 9);
        tomorrow.set(Calendar.MINUTE, 30);
        pickTime(details, tomorrow);
        details.getView().findViewById(R.id.addUpdateSchedMsgButton).performClick();
        waitFor(() -> details.requireActivity().isFinishing());
        waitFor(() -> list.adapter.getItemCount() == 1);
        long id = list.adapter.visibleItems.get(0).getMessageId();
        // The details the app fetched after the add gave the stored copy its recipient, bob.
        waitFor(() -> stored().size() == 1 && stored().get(0).getRecipients().size() == 1
                && stored().get(0).getRecipients().get(0).getMemberId() == 102L);

        // Tapping the row opens the editor on the stored message: bob as recipient, the text in the input.
        ScheduledMessageDetailsFragment edit = openRow(list);
        View form = edit.getView();
        waitFor(() -> TEXT.equals(text(form, R.id.bodyInput)));
        assertEquals("Bob Baker", text(form, R.id.newConvSubjectValue));
        assertEquals(app.getString(R.string.update), text(form, R.id.addUpdateSchedMsgButton));
        ((TextView) form.findViewById(R.id.bodyInput)).setText("Shift starts at 10");
        form.findViewById(R.id.addUpdateSchedMsgButton).performClick();
        waitFor(() -> edit.requireActivity().isFinishing());
        assertEquals(View.GONE, form.findViewById(R.id.convError).getVisibility());

        // The server holds the new text under the same id, and so do the app's database and the list.
        waitFor(() -> "Shift starts at 10".equals(onServer().get(0).getBody()));
        assertEquals(id, onServer().get(0).getMessageId());
        waitFor(() -> "Shift starts at 10".equals(stored().get(0).getBody()));
        waitFor(() -> list.adapter.getItemCount() == 1 && "Shift starts at 10".equals(list.adapter.visibleItems.get(0).getBody()));
        assertEquals(1, stored().get(0).getRecipients().size());
    }
}
