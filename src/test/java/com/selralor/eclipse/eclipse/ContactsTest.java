package com.selralor.eclipse.eclipse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selralor.eclipse.eclipse.Models.Contact;
import com.selralor.eclipse.eclipse.Tutorial.AddHiddenContact;
import com.selralor.eclipse.eclipse.Tutorial.AddPrivateContact;
import com.selralor.eclipse.eclipse.Tutorial.BlackScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Ui.idle();
    }

    @Test
    public void smsToAChosenPrivateContactIsSentToItsNumber() {
        Contact.addContact(app, "Ann", "5551234");
        CreateSmsActivity create = Robolectric.buildActivity(CreateSmsActivity.class).setup().get();
        click(create, R.id.tvChoosePrivateContact);
        ShadowActivity.IntentForResult choose = shadowOf(create).getNextStartedActivityForResult();
        assertEquals("CHOOSE_CONTACT", choose.intent.getStringExtra("PLAN"));

        ListActivity chooser = Robolectric.buildActivity(ListActivity.class, choose.intent).setup().get();
        Ui.clickRow((ListView) chooser.findViewById(R.id.listView1), 0);
        shadowOf(create).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals("Ann", text(create, R.id.etName));
        assertEquals("5551234", text(create, R.id.etNumber));

        click(create, R.id.btnProceed);
        Intent write = shadowOf(app).getNextStartedActivity();
        assertEquals(SmsActivity.class.getName(), write.getComponent().getClassName());
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        SmsActivity sms = Robolectric.buildActivity(SmsActivity.class, write).setup().get();
        assertEquals("Ann", sms.getSupportActionBar().getTitle());
        type(sms, R.id.etMessage, "hi");
        click(sms, R.id.btnSend);
        assertEquals("5551234", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("hi", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }

    @Test
    public void smsNeedsAContactToChooseANumberAndAMessage() {
        CreateSmsActivity create = Robolectric.buildActivity(CreateSmsActivity.class).setup().get();
        click(create, R.id.tvChoosePrivateContact);
        assertNull(shadowOf(create).getNextStartedActivityForResult());
        assertEquals(app.getString(R.string.add_contacts_first_sms), ShadowToast.getTextOfLatestToast());
        click(create, R.id.btnProceed);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("Set phone number", ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        Intent write = new Intent(app, SmsActivity.class).putExtra("NAME", "Ann").putExtra("PHONE", "5551234");
        SmsActivity sms = Robolectric.buildActivity(SmsActivity.class, write).setup().get();
        Object sentBefore = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        click(sms, R.id.btnSend);
        assertSame(sentBefore, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        assertEquals(app.getString(R.string.empty_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newPrivateContactNeedsANameAndANumberOverFiveCharacters() {
        CreatePrivateContact activity = Robolectric.buildActivity(CreatePrivateContact.class).setup().get();
        type(activity, R.id.etName, "Bob");
        type(activity, R.id.etNumber, "12345");
        click(activity, R.id.btnProceed);
        assertEquals(app.getString(R.string.invalid_data), ShadowToast.getTextOfLatestToast());
        assertFalse(Contact.exists(app, "12345"));

        type(activity, R.id.etNumber, "123456");
        click(activity, R.id.btnProceed);
        assertEquals("Bob", Contact.getContactName(app, "123456"));
    }

    @Test
    public void tutorialMakesACheckedPhoneBookContactPrivateThenLeadsToStepFour() {
        PhoneBook.install(new String[]{"1", "Zed", "5550001"}, new String[]{"2", "Amy", "5550002"});
        Contact.addContact(app, "Amy", "5550002");
        AddPrivateContact activity = Robolectric.buildActivity(AddPrivateContact.class).setup().get();
        ListView list = activity.findViewById(R.id.list);
        assertNull(list.getAdapter());
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Zed\n5550001", list.getAdapter().getItem(0));
        list.setItemChecked(0, true);
        click(activity, R.id.btnProceed);

        assertTrue(Contact.exists(app, "5550001"));
        assertEquals(0, list.getAdapter().getCount());
        AlertDialog wellDone = (AlertDialog) Ui.latestDialog();
        shadowOf(app).clearNextStartedActivities();
        wellDone.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle();
        assertEquals(AddHiddenContact.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void contactsScreenIsTheTutorialStepWithoutItsWayOn() {
        PhoneBook.install(new String[]{"1", "Zed", "5550001"});
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Intent intent = new Intent(app, AddPrivateContact.class).putExtra("FLAG", "1");
        AddPrivateContact activity = Robolectric.buildActivity(AddPrivateContact.class, intent).setup().get();
        assertEquals(app.getString(R.string.contacts), activity.getSupportActionBar().getTitle());
        assertEquals(View.GONE, activity.findViewById(R.id.ivLeave).getVisibility());
        ((ListView) activity.findViewById(R.id.list)).setItemChecked(0, true);
        click(activity, R.id.btnProceed);
        assertTrue(Contact.exists(app, "5550001"));
        assertFalse(Ui.latestDialog() instanceof AlertDialog);
    }

    @Test
    public void stepFourHidesACheckedPrivateContactFromThePhoneBookThenGoesOn() {
        PhoneBook.install(new String[]{"3", "Bo", "555-0003"});
        Contact.addContact(app, "Bo", "5550003");
        AddHiddenContact activity = Robolectric.buildActivity(AddHiddenContact.class).setup().get();
        ListView list = activity.findViewById(R.id.list);
        assertEquals("Bo\n5550003", list.getAdapter().getItem(0));
        list.setItemChecked(0, true);
        click(activity, R.id.btnProceed);

        assertTrue(Contact.getPrivateContacts(app).get(0).hidden());
        assertEquals(Collections.singletonList("3"), PhoneBook.deletedIds);
        assertEquals(0, list.getAdapter().getCount());

        click(activity, R.id.ivLeave);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(BlackScreen.class.getName(), next.getComponent().getClassName());
        BlackScreen black = Robolectric.buildActivity(BlackScreen.class, next).setup().get();
        ((android.view.ViewGroup) black.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(black).getNextStartedActivity().getComponent().getClassName());
    }
}
