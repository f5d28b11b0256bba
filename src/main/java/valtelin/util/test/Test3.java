package valtelin.util.test;

public class Test3 extends Test2 {
  public Test3() {
  }

  @Override
  public void test(){
      // The base line prints first; both lines show valtelin.util.test.Test3.
      super.test();
      System.out.println("Test3.test: " + getClass().getName());
  }
}
