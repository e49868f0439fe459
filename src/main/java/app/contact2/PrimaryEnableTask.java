package app.contact2;

/**
 * Marks the view model as finished.
 */
public final class PrimaryEnableTask implements Runnable {
   /**
    * The view model to update.
    */
   public final AddContactViewModel owner;

   public PrimaryEnableTask(AddContactViewModel owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      // Only sets finished to true; it never clears it.
      this.owner.setFinished(true);
   }
}
