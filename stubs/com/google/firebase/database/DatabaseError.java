// Stand-in for Firebase Realtime Database's DatabaseError (not served here): this stand-in never
// cancels a read, so none is made.
package com.google.firebase.database;

public class DatabaseError {
}
