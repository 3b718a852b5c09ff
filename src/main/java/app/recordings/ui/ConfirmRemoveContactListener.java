/*
 * Positive-button handler of the remove-whitelist-contact dialog that RemoveContactClickListener
 * opens. It takes the ContactsAdapter's repository, wraps its dao and the repository in
 * WeakReferences, and runs SaveEntryTask on the stored contact. It then closes the dialog without
 * waiting for the task.
 */
package app.recordings.ui;

import android.content.DialogInterface;

import app.calls.cache.CallRecordingRepository;

import contacts.model.Contact;

import java.lang.ref.WeakReference;

/**
 * ConfirmRemoveContactListener.
 */
public class ConfirmRemoveContactListener implements DialogInterface.OnClickListener {

    public final ContactsAdapter adapter;
    public final Contact contact;

    public ConfirmRemoveContactListener(ContactsAdapter adapter, Contact contact){

        this.adapter = adapter;
        this.contact = contact;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        CallRecordingRepository repository = adapter.whitelistManager;
        // The task receives only weak references, so it does not keep the dao or the repository
        // reachable on its own.
        WeakReference daoReference = new WeakReference<>(repository.dao);
        WeakReference repositoryReference = new WeakReference<>(repository);
        new CallRecordingRepository.SaveEntryTask(daoReference, repositoryReference).execute(new Contact[]{contact});
        dialog.dismiss();

    }
}
