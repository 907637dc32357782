/*
 * Gson type token letting a JSON array deserialize into List<ListItem>.
 */
package com.alravia.ezoutdoor.core;

import com.google.gson.reflect.TypeToken;
import com.alravia.ezoutdoor.model.ListItem;

import java.util.List;

class ListItemListToken extends TypeToken<List<ListItem>> {
}
