/*
 * Shows overriding: the subclass's test also runs the base version.
 */
package valtelin.util.test;

public class Test2 {
  public void test(){
      System.out.println("Test2.test: " + getClass().getName());
  }


  public static void main(String[] args){
     System.out.println("Test222222222222");
     new Test2().test();
     System.out.println("Test333333333333");
     Test3 t = new Test3();
     t.test();
  }
}
