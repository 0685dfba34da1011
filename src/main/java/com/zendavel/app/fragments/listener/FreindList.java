/*
 * Marker interface with no members. ListFillterListener casts its elements to CollaborateFriend or
 * UserFollower.
 */
package com.zendavel.app.fragments.listener;

public interface FreindList {

}
