/*
 * Book identified by id alone: equals and hashCode ignore name, so books with the same id but
 * different names count as equal.
 */
package com.valrevio.kdtk.been

import java.io.Serializable

data class CounselBook(
   val id:String,
   val name:String
):Serializable{
   override fun equals(other: Any?): Boolean {
      return if (this === other){
         true
      }else if (other is CounselBook){
         other.id == id
      }else{
         super.equals(other)
      }
   }

   override fun hashCode(): Int {
      var result = id.hashCode()
      return result
   }
}
