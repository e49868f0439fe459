package app.contacts8;

import android.content.ContentValues;

import java.util.function.Function;

/**
 * Maps ContentValues through CallLogDao.getUniqueId. The int constructor argument is ignored.
 */
public final /* synthetic */ class RecordFromValuesFunction2 implements Function { public RecordFromValuesFunction2() {} public RecordFromValuesFunction2(int i) {} @Override public final Object apply(Object arg0) { return CallLogDao.getUniqueId((ContentValues)arg0); }}
