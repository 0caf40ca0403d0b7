// Shrunk names of androidx.datastore types: g_2 is DataMigration, i_2 is DataStore.
package k0

import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore

typealias g_2 = DataMigration<*>
typealias i_2 = DataStore<*>
