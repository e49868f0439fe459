/*
 * Provides the core-database store as a lazily created singleton. initialize must run before the
 * first getInstance, because the constructor passes sharedConnectionManager to the base class, and
 * that field stays null until initialize sets it.
 */
package app.database;

import dbmigration.CoreDatabaseHelper;

import app.schema.DatabaseSchema;

/**
 * CoreDatabaseStore class is responsible for providing access to core database tables and operations
 */
public class CoreDatabaseStore extends BaseDatabaseStore
{
  public static CoreDatabaseStore instance;
  public static DatabaseConnectionManager sharedConnectionManager = null;

  public CoreDatabaseStore() throws NullPointerException
  {
    super(sharedConnectionManager);
  }


  public static void initialize(CoreDatabaseHelper helper)
  {
    DatabaseConnectionManager.initialize(helper);
    sharedConnectionManager = DatabaseConnectionManager.getInstance();
  }

  public static synchronized CoreDatabaseStore getInstance()
  {
    if (instance == null)
    {
      instance = new CoreDatabaseStore();
    }
    return instance;
  }

  @Override
  public String getDatabaseName()
  {
    return DatabaseSchema.DATABASE_CORE.name();
  }
}
