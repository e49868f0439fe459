package app.crypto

/** Класс, предоставляющий функции шифрования для настроек приложения.
 */
class AppSettings
	: KeyStoreCipher()
{
	private val THIS_FILE = AppSettings::class.java.simpleName
	// The key is looked up by this alias, so renaming it points at a different key-store entry.
	private val masterKey = "com.dravenex.sl2.MASTER_KEY"

	/** Строка для отображения в логах.
	 */
	override fun getTag() : String
		= THIS_FILE

	/** Строка, там которой находится ключ шифрования в хранилище ключей.
	 */
	override fun getKeyAlias() : String
		= masterKey
}
