/*
 * Gson type token letting a JSON array deserialize into List<Winners>.
 */
package com.alravia.ezoutdoor.core;

import com.google.gson.reflect.TypeToken;
import com.alravia.ezoutdoor.model.Winners;

import java.util.List;

class WinnersListToken extends TypeToken<List<Winners>> {
}
