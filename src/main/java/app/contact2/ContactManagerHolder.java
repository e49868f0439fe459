package app.contact2;

import f20.e_2;
import f20.j_2;
import f20.m_2;

@e_2
@j_2
public final class ContactManagerHolder {
   @m_2
   public static AddContactViewModel instance;

   /**
    * The class name is stored as a string, so renaming t0 does not update it.
    */
   public static String className = "app.contact2.AddContactViewModel";

}
