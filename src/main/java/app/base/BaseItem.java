/*
 * Abstract subclass of ListItem that adds no members of its own.
 */
package app.base;

import app.list.ListItem;

public abstract class BaseItem extends ListItem {

}
