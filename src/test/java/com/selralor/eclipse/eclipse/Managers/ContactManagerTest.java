/*
 * Checks how ContactManager and Contact match phone numbers, ignoring formatting such as dashes,
 * spaces and parentheses.
 */
package com.selralor.eclipse.eclipse.Managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.selralor.eclipse.eclipse.Models.Contact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ContactManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void numbersMatchIgnoringTheirFormat() {
        // findInList gives the index of the matching entry. Here that is 1 for the formatted
        // number, -1 when nothing matches, and -1 for a null list.
        assertEquals(1, ContactManager.findInList(Arrays.asList("5550001", "(555) 123-4567"), "5551234567"));
        assertEquals(-1, ContactManager.findInList(Arrays.asList("5550001"), "5550002"));
        assertEquals(-1, ContactManager.findInList(null, "5550002"));

        Contact.addContact(app, "Ann", "555-123-4567");
        // A number stored with dashes counts as private whether it is asked with or without them.
        assertTrue(ContactManager.isPrivate(app, "555-123-4567"));
        assertTrue(ContactManager.isPrivate(app, "5551234567"));
        assertFalse(ContactManager.isPrivate(app, "5559999999"));
    }

    @Test
    public void findNameIfExistsFallsBackToThePrivateContacts() {
        Contact.addContact(app, "Bob", "5550001");
        Contact.addContact(app, "Ann", "555-123-4567");
        assertEquals("Bob", ContactManager.findNameIfExists(app, "5550001"));
        assertEquals("Ann", ContactManager.findNameIfExists(app, "5551234567"));
        // An unknown number yields null, not an empty name.
        assertNull(ContactManager.findNameIfExists(app, "5559999999"));
    }

    @Test
    public void unhidingANumberThatIsNotStoredChangesNothing() {
        Contact.addContact(app, "Bob", "5550001");
        // Unhiding a number that was never stored leaves the stored phones as they were.
        Contact.unhideContact(app, "5559999999");
        assertEquals(Arrays.asList("5550001"), Contact.getPhones(app));
    }
}
