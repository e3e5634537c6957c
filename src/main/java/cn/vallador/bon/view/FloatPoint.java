/*
 * Holds a mutable float x/y pair; the no-argument constructor sets both to -1.
 */
package cn.vallador.bon.view;

class FloatPoint {
	
	
	public float xPos;
	public float yPos;

	public FloatPoint(float xPos,float yPos){
		this.xPos=xPos;
		this.yPos=yPos;
	}
	
	
	public FloatPoint() {
		 this.xPos = -1.0f;
		 this.yPos = -1.0f;
	}
	

}
